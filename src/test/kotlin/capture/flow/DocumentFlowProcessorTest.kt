/*
 * Tests the document upload task. Two tests replay example runs as they stand. One drives
 * DocumentFlowProcessor directly and records each capture it asks to open. It builds the processor
 * with real navigation, a Robolectric activity for permissions and a Retrofit pointed at
 * localhost, and feeds events through a PublishSubject. The last goes through a full workflow run
 * where the camera permission is first refused and then granted.
 */
package capture.flow

import android.Manifest
import android.app.Activity
import android.view.View
import android.content.pm.PackageManager
import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.common.SdkComponent
import com.ixsafen.android.sdk.capture.common.permissions.RuntimePermissionsManager
import com.ixsafen.android.sdk.capture.network.IxsafenApiService
import com.ixsafen.android.sdk.capture.testSchedulers
import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.LivenessFlowStartActivity
import com.ixsafen.android.sdk.capture.ui.nfc.scan.NfcChipReader
import com.ixsafen.android.sdk.capture.utils.CountryCode
import com.ixsafen.android.sdk.workflow.WorkflowConfig
import examples.workflow.DocumentUploadExample
import examples.workflow.WorkflowRun
import examples.workflow.chooseCountryAndDocument
import examples.workflow.documentUploadTask
import io.reactivex.rxjava3.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DocumentFlowProcessorTest {

    @Test
    fun passportTaskEndsInOnUserCompletedWithItsDocumentSubmitted() = DocumentUploadExample().passport()

    @Test
    fun twoSidedTaskWithNfcGoesThroughTheNfcIntroBeforeCompletion() = DocumentUploadExample().twoSidedIdentityCardWithNfc()

    @Test
    fun aLaterCountryOrDocumentChoiceRestartsTheStepsAfterIt() {
        // Camera permission is granted up front, so each complete country and document choice can
        // open a capture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val schedulers = testSchedulers()
        val retrofit = SdkComponent("http://localhost/").retrofit
        val navigator = NavigationModule.provideNavigator(NavigationModule.createIxsafenNavigation(schedulers))
        val completion = CompletionUseCase(retrofit.create(WorkflowService::class.java), WorkflowConfig.create("t", "r"), schedulers)
        val store = WorkflowSupportedDocumentsStore()
        val processor = DocumentFlowProcessor(
            navigator,
            PermissionsFlowHelper(Robolectric.buildActivity(Activity::class.java).get(), RuntimePermissionsManager(RuntimeEnvironment.getApplication())),
            CaptureDocumentHelper(navigator, IxsafenApiService(retrofit, "t"), completion, NfcChipReader(), schedulers),
            store,
        )
        // GB supports only passports; FR supports every document type, visas included.
        val supported = mapOf(CountryCode.GB to listOf(DocumentType.PASSPORT), CountryCode.FR to DocumentType.values().toList())
        val events = PublishSubject.create<UiEvent>()
        // Subscribing starts processing, and the task's supported documents are published to the
        // store at once.
        val outcomes = processor.process(DocumentUploadTask("task-1", DocumentUploadTask.Config(supported, false)), events).test()
        assertEquals(supported, store.supportedDocuments)

        events.onNext(UiEvent.OnFragmentResult.DocumentSelectionFragmentResult(DocumentType.VISA, CountryCode.FR)) // no country yet
        // After GB, the passport choice opens a capture. Choosing FR then restarts the steps after
        // the country, so the driving licence and the visa chosen afterwards each open a capture
        // for FR.
        events.onNext(UiEvent.OnFragmentResult.CountrySelectionFragmentResult(CountryCode.GB))
        events.onNext(UiEvent.OnFragmentResult.DocumentSelectionFragmentResult(DocumentType.PASSPORT, CountryCode.GB))
        events.onNext(UiEvent.OnFragmentResult.CountrySelectionFragmentResult(CountryCode.FR))
        events.onNext(UiEvent.OnFragmentResult.DocumentSelectionFragmentResult(DocumentType.DRIVING_LICENCE, CountryCode.FR))
        events.onNext(UiEvent.OnFragmentResult.DocumentSelectionFragmentResult(DocumentType.VISA, CountryCode.FR))

        // Exactly three captures, in order; the first VISA choice, made before any country, opened
        // none.
        assertEquals(
            listOf(DocumentType.PASSPORT to CountryCode.GB, DocumentType.DRIVING_LICENCE to CountryCode.FR, DocumentType.VISA to CountryCode.FR),
            outcomes.values().map { (it as DocumentFlowProcessor.ProcessorOutcome.OpenDocumentCaptureActivity).run { documentType to countrySelection } }
        )
    }

    @Test
    fun aRefusedCameraPermissionOpensNoCaptureUntilItIsGrantedOnANewChoice() {
        // A full run with a passport task in which no permission is granted beforehand, so
        // choosing a document asks for the camera.
        val run = WorkflowRun(documentUploadTask("task-1", "GB", DocumentType.PASSPORT))
        // Answers the camera request the run just made, lets the run advance, and returns the
        // class name of every activity started for result since then, in order.
        fun answerPermission(result: Int): List<String?> {
            val workflow = shadowOf(run.workflow)
            assertEquals(Manifest.permission.CAMERA, workflow.lastRequestedPermission.requestedPermissions.single())
            run.workflow.onRequestPermissionsResult(PermissionsFlowHelper.REQUEST_CODE, arrayOf(Manifest.permission.CAMERA), intArrayOf(result))
            run.advance()
            return generateSequence { workflow.nextStartedActivityForResult }.map { it.intent.component?.className }.toList()
        }
        run.advance(2)
        run.chooseCountryAndDocument(R.id.passport)
        // The null entry is the permission request's intent, which names no component; the denial
        // starts nothing else.
        assertEquals(listOf(null), answerPermission(PackageManager.PERMISSION_DENIED)) // only the permission request

        // Choosing the passport again asks for the permission again, and granting it now opens
        // liveness capture.
        run.workflow.findViewById<View>(R.id.passport).performClick()
        assertEquals(listOf(LivenessFlowStartActivity::class.java.name), answerPermission(PackageManager.PERMISSION_GRANTED))
        run.hostLog()
    }
}

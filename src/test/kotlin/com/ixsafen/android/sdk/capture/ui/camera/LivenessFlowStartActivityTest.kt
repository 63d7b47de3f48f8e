/*
 * Runs the document liveness flow in LivenessFlowStartActivity end to end against a local
 * BackendServer, with the main looper's virtual clock driving every timed step. launch starts the
 * activity for a document type and country, click and advance move it on, and screen reads the
 * single fragment's tag to name the current step. The tests cover one- and two-sided recordings
 * and their uploads, back navigation, torch changes per step, the step lists and their parcelling,
 * and endings by denied permission, upload or camera errors, time limit, low storage or missing
 * files.
 */
package com.ixsafen.android.sdk.capture.ui.camera

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.google.android.material.bottomsheet.BottomSheetDialog
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import backend.BackendServer
import com.ixsafen.android.sdk.capture.DocumentFormat
import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.IxsafenConfig
import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.common.SdkController
import com.ixsafen.android.sdk.capture.flow.CaptureStepDataBundle
import com.ixsafen.android.sdk.capture.ui.CaptureType
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.CameraRequirements
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.DocumentFlowConstant
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.DocumentLivenessFlow
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.FlowProgress
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.ScreenConfig
import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.LivenessFlowStartActivity
import com.ixsafen.android.sdk.capture.ui.camera.document.liveness.DocumentLivenessResponse
import com.ixsafen.android.sdk.capture.ui.camera.exception.UnknownCameraException
import com.ixsafen.android.sdk.capture.ui.camera.view.CameraSourcePreview
import com.ixsafen.android.sdk.capture.ui.options.document.DocumentCaptureVariant
import com.ixsafen.android.sdk.capture.utils.CountryCode
import com.ixsafen.api.client.data.DocSide
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.util.DataSource
import java.time.Duration
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.DocumentFlowConstant as Tag

@RunWith(RobolectricTestRunner::class)
// instrumented so that Rx schedulers read the looper's virtual time
@Config(instrumentedPackages = ["io.reactivex.rxjava3.core"])
class LivenessFlowStartActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val backend = BackendServer().start()

    @Before
    fun setUp() {
        // timers on the main looper, whose clock the test moves; requests in line
        RxJavaPlugins.setComputationSchedulerHandler { AndroidSchedulers.mainThread() }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // The token's expiry is set to Long.MAX_VALUE, so the backend accepts it for the whole
        // test.
        backend.sdkTokens["token"] = Long.MAX_VALUE
        SdkController.getInstance().baseUrl = backend.baseUrl
        // Plenty of free blocks let the storage check pass; the low-storage test registers smaller
        // numbers for the same directory.
        ShadowStatFs.registerStats(app.filesDir, 100_000, 100_000, 100_000)
        // With the camera already granted, start goes straight into the flow without asking for
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        backend.stop()
    }

    /**
     * The capture bundle asks for a video capture of the document's front. setup() drives the
     * activity through its start-up.
     */
    private fun start(documentType: DocumentType, country: CountryCode = CountryCode.GB) = Robolectric.buildActivity(
        LivenessFlowStartActivity::class.java,
        LivenessFlowStartActivity.createDocumentIntent(
            app, IxsafenConfig("token"),
            CaptureStepDataBundle(CaptureType.DOCUMENT, documentType, country, DocumentCaptureVariant.VIDEO, DocSide.FRONT)
        )
    ).setup().get()

    /**
     * 100 ms lets the first screen's queued work run before a test looks at it.
     */
    private fun launch(documentType: DocumentType, country: CountryCode = CountryCode.GB) = start(documentType, country).also { advance(100) }

    /**
     * idleFor moves the main looper's clock, which also runs the Rx timers routed onto it in
     * setUp.
     */
    private fun advance(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun LivenessFlowStartActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        advance(100)
    }

    /**
     * single() makes the check fail unless exactly one fragment is shown; its tag names the step.
     */
    private fun LivenessFlowStartActivity.screen() = supportFragmentManager.fragments.single().tag

    private fun LivenessFlowStartActivity.camera() = findViewById<CameraSourcePreview>(R.id.cameraPreview).cameraSource

    /** Intro, capture with the fallback button, the timed hold, the stop check. */
    private fun passportAtConfirmation() = launch(DocumentType.PASSPORT).apply {
        click(R.id.btnAction)
        advance(3000)
        click(R.id.btnCaptureAction)
        // 6500 ms after the capture button lets the timed hold finish and reach the stop check.
        advance(6500)
        assertEquals(Tag.VIDEO_STOP_CHECK_TAG, screen())
        advance(2000)
        assertEquals(Tag.VIDEO_CAPTURED_CONFIRMATION_TAG, screen())
    }

    /**
     * The response is read back from the result intent set when the flow finished.
     */
    private fun LivenessFlowStartActivity.response() = shadowOf(this).resultIntent
        .getParcelableExtra<DocumentLivenessResponse>(DocumentLivenessFlow.DOCUMENT_LIVENESS_RESPONSE)!!

    private fun dialogMessage() = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

    private fun closeDialog() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        advance(100)
    }

    @Test
    fun passportSessionRecordsAndUploads() {
        val activity = passportAtConfirmation()
        activity.click(R.id.btnConfirm)
        // Confirming uploads the session and ends with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val ids = activity.response().run { listOf(frontSide, backSide, video) }
        // The two side ids are stored as document photos and the third as the liveness video.
        assertEquals(listOf("DOCUMENT_PHOTO", "DOCUMENT_PHOTO", "DOCUMENT_LIVENESS_VIDEO"), ids.map { backend.media[it]!!.fields["media_type"] })
        // The backend holds a single document whose media ids are exactly these three.
        assertEquals(ids.toSet(), backend.documents.values.single().toSet())
    }

    @Test
    fun twoSidedSessionRecordsBothSidesPreviewsAndUploads() {
        val activity = launch(DocumentType.NATIONAL_IDENTITY_CARD)
        // camera steps take the document's label and, where it depends on it, the country
        assertEquals(app.getString(R.string.ixsafen_doc_label_identity_card), activity.supportActionBar!!.title)
        assertEquals(CountryCode.GB.nativeName, activity.supportActionBar!!.subtitle)
        activity.click(R.id.btnAction)
        advance(3000)
        activity.click(R.id.btnCaptureAction)
        // On a two-sided document the started check follows the first capture, and 2000 ms later
        // the back side's screen.
        assertEquals(Tag.VIDEO_STARTED_CHECK_TAG, activity.screen())
        advance(2000)
        assertEquals(Tag.VIDEO_CAPTURE_BACK_SCREEN_TAG, activity.screen())
        advance(3000)
        activity.click(R.id.btnCaptureAction)
        advance(2000)
        val videoFile = activity.filesDir.listFiles()!!.single { it.name.startsWith(Tag.DOC_LIVENESS_VIDEO_PREFIX) }
        // Registering a 1000 ms duration for the recorded file lets Robolectric's MediaPlayer
        // prepare it in the preview.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoFile.path), ShadowMediaPlayer.MediaInfo(1000, 0))
        activity.click(R.id.btnDiscard)
        // In this flow btnDiscard on the confirmation screen leads to the preview.
        assertEquals(Tag.VIDEO_PREVIEW_TAG, activity.screen())
        assertEquals(app.getString(R.string.ixsafen_welcome_title), activity.supportActionBar!!.title)
        // The preview shows the welcome title and clears the subtitle the camera steps set.
        assertEquals(null, activity.supportActionBar!!.subtitle)
        activity.click(R.id.btnFirstAction)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val ids = activity.response().run { listOf(frontSide, backSide, video) }
        // The media ids carry the sides FRONT and BACK, and the video has no side field.
        assertEquals(listOf("FRONT", "BACK", null), ids.map { backend.media[it]!!.fields["side"] })
    }

    @Test
    fun backOnACameraStepStartsAgainAndBackOnTheIntroCancels() {
        val activity = launch(DocumentType.PASSPORT)
        activity.click(R.id.btnAction)
        advance(3000)
        activity.onBackPressed()
        advance(100)
        assertEquals(Tag.FLOW_INFO_SCREEN_TAG, activity.screen())
        // Going back from a camera step leaves no recorded file behind.
        assertEquals(0, activity.filesDir.list()!!.size)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        // Back on the intro finishes the activity as cancelled.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun deniedCameraPermissionEndsWithResultZero() {
        // Start rather than launch is used, since the flow must stop at the permission request.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val activity = start(DocumentType.PASSPORT)
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        // A denial of the camera request, delivered with code 100, finishes the activity with
        // result code 0.
        activity.onRequestPermissionsResult(100, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(activity.isFinishing)
        assertEquals(0, shadowOf(activity).resultCode)
    }

    @Test
    fun stepListsTheirTorchAndProgressAndTheirConfigsThroughAParcel() {
        // Two activities are launched in the same test, one per document type, to compare their
        // step lists.
        val passport = launch(DocumentType.PASSPORT).presenter.getCurrentFlow()!!.flowSteps
        val twoSided = launch(DocumentType.DRIVING_LICENCE).presenter.getCurrentFlow()!!.flowSteps
        assertEquals(
            listOf(Tag.FLOW_INFO_SCREEN_TAG, Tag.VIDEO_CAPTURE_START_SCREEN_TAG, Tag.VIDEO_ONE_SIDED_DOC_PROGRESS_TAG,
                Tag.VIDEO_STOP_CHECK_TAG, Tag.VIDEO_CAPTURED_CONFIRMATION_TAG, Tag.VIDEO_PREVIEW_TAG),
            passport.map { it.stepTag })
        assertEquals(
            listOf(Tag.FLOW_INFO_SCREEN_TAG, Tag.VIDEO_CAPTURE_START_SCREEN_TAG, Tag.VIDEO_STARTED_CHECK_TAG,
                Tag.VIDEO_CAPTURE_BACK_SCREEN_TAG, Tag.VIDEO_STOP_CHECK_TAG, Tag.VIDEO_CAPTURED_CONFIRMATION_TAG, Tag.VIDEO_PREVIEW_TAG),
            twoSided.map { it.stepTag })
        // Steps that are not video captures have no torch mode and map to null.
        assertEquals(
            listOf("OFF", "AUTO", "AUTO", "ON", "OFF", null, null),
            twoSided.map { (it.cameraRequirements as? CameraRequirements.VideoCapture)?.torchMode?.name })
        // The first five steps are read as capture or check configs; the intro has neither and
        // maps to null. Each side counts as one of two.
        assertEquals(
            listOf(null, FlowProgress(1, 2), FlowProgress(1, 2), FlowProgress(2, 2), FlowProgress(2, 2)),
            twoSided.take(5).map { (it.screenConfig as? ScreenConfig.Capture)?.flowProgress ?: (it.screenConfig as? ScreenConfig.Check)?.flowProgress })
        (passport + twoSided).forEach { step ->
            val parcel = Parcel.obtain().apply { writeParcelable(step.screenConfig, 0); setDataPosition(0) }
            // setDataPosition(0) rewinds the parcel so the read starts at what was written; each
            // config must come back equal.
            assertEquals(step.screenConfig, parcel.readParcelable<ScreenConfig>(ScreenConfig::class.java.classLoader))
        }
    }

    @Test
    fun backFromThePreviewStopsAtTheConfirmationAndFromThereStartsAgain() {
        val activity = passportAtConfirmation()
        activity.click(R.id.btnDiscard)
        assertEquals(Tag.VIDEO_PREVIEW_TAG, activity.screen())
        // Back on the preview returns to the confirmation, and back again starts the flow from the
        // intro.
        activity.onBackPressed()
        advance(100)
        assertEquals(Tag.VIDEO_CAPTURED_CONFIRMATION_TAG, activity.screen())
        activity.onBackPressed()
        advance(100)
        assertEquals(Tag.FLOW_INFO_SCREEN_TAG, activity.screen())
    }

    @Test
    fun theCameraFollowsEachStepsRequirementWithoutCuttingTheRecording() {
        val activity = launch(DocumentType.PASSPORT)
        val camera = activity.camera()
        // On the intro the camera already runs a preview set up for video.
        assertTrue(camera.isPreviewRunning && camera.isForVideo)
        assertEquals(TorchMode.OFF, camera.torchMode)
        activity.click(R.id.btnAction)
        assertEquals(TorchMode.AUTO, camera.torchMode)
        advance(3000)
        activity.click(R.id.btnCaptureAction)
        advance(1500)
        // 1500 ms into the timed hold the torch is on, and 4000 ms later it is off again while
        // recording goes on.
        assertEquals(TorchMode.ON, camera.torchMode)
        advance(4000)
        assertEquals(TorchMode.OFF, camera.torchMode)
        assertTrue(activity.findViewById<CameraSourcePreview>(R.id.cameraPreview).isRecording)
        advance(3000)
        assertEquals(Tag.VIDEO_CAPTURED_CONFIRMATION_TAG, activity.screen())
        // At the confirmation the preview has stopped.
        assertFalse(camera.isPreviewRunning)
    }

    @Test
    fun uploadErrorsEndWithTheirResultOrShowTheirDialog() {
        // With no valid tokens, the backend rejects the upload and the activity ends with result
        // code 446.
        backend.sdkTokens.clear()
        val expired = passportAtConfirmation()
        expired.click(R.id.btnConfirm)
        assertEquals(446, shadowOf(expired).resultCode)

        backend.sdkTokens["token"] = Long.MAX_VALUE
        val unreachable = passportAtConfirmation()
        // The backend is stopped only after the second recording, so only the upload fails; the
        // activity shows a dialog and stays open.
        backend.stop()
        unreachable.click(R.id.btnConfirm)
        assertEquals(app.getString(R.string.ixsafen_generic_error_doc_capture), dialogMessage())
        assertFalse(unreachable.isFinishing)
    }

    @Test
    fun missingFilesShowTheNoVideoDialogWhoseButtonStartsAgain() {
        val activity = passportAtConfirmation()
        // All files are deleted before confirming, so the confirmation finds no video, and closing
        // the dialog starts the flow again.
        activity.filesDir.listFiles()!!.forEach { it.delete() }
        activity.click(R.id.btnConfirm)
        assertEquals(app.getString(R.string.ixsafen_video_confirmation_error_no_video), dialogMessage())
        closeDialog()
        assertEquals(Tag.FLOW_INFO_SCREEN_TAG, activity.screen())
    }

    @Test
    fun cameraErrorsEndTheCapture() {
        val failed = launch(DocumentType.PASSPORT)
        failed.presenter.onUnknownCameraError(UnknownCameraException(RuntimeException("camera died")))
        // An unknown camera error ends the flow with result code -2 and puts the exception in the
        // result intent.
        assertEquals(-2, shadowOf(failed).resultCode)
        assertTrue(shadowOf(failed).resultIntent.getSerializableExtra("ixsafen_exception_result") is UnknownCameraException)

        val missing = launch(DocumentType.PASSPORT)
        missing.presenter.onCameraNotFound()
        // A missing camera shows a dialog first, and closing it finishes the activity as
        // cancelled.
        assertEquals(app.getString(R.string.ixsafen_generic_error_camera_unavailable), dialogMessage())
        closeDialog()
        assertTrue(missing.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(missing).resultCode)
    }

    @Test
    fun aRecordingPastItsTimeLimitEndsTheCapture() {
        val activity = launch(DocumentType.PASSPORT)
        activity.click(R.id.btnAction)
        // 30 seconds after the intro's button, with no capture, the recording reaches its limit
        // and the timeout dialog names that time.
        advance(30_000)
        assertEquals(app.getString(R.string.ixsafen_doc_video_capture_prompt_detail_timeout, "30 seconds"), dialogMessage())
        closeDialog()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun lowStorageStopsTheRecordingAndGoesBack() {
        // Of 1000 blocks only 250 are free, so the storage check stops the recording within the
        // first second.
        ShadowStatFs.registerStats(app.filesDir, 1000, 250, 250)
        val activity = launch(DocumentType.PASSPORT)
        activity.click(R.id.btnAction)
        advance(1000)
        assertEquals(app.getString(R.string.ixsafen_video_capture_error_storage_detail), dialogMessage())
        closeDialog()
        assertEquals(Tag.FLOW_INFO_SCREEN_TAG, activity.screen())
    }

    @Test
    fun aDocumentThatMayBeFoldedAsksItsFormatAndTakesTheFoldedTexts() {
        val activity = launch(DocumentType.DRIVING_LICENCE, CountryCode.FR)
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<View>(R.id.foldedFormat)!!.performClick()
        advance(100)
        val texts = activity.findViewById<ViewGroup>(R.id.overlayTextContainer).children.map { (it as TextView).text.toString() }
        assertEquals(
            listOf(R.string.ixsafen_doc_capture_header_folded_doc_front, R.string.ixsafen_doc_capture_detail_folded_doc_front).map(app::getString),
            texts.toList())
        val steps = activity.presenter.getCurrentFlow()!!.flowSteps
        // The chosen format is carried into the configs of the flow's steps, the last one
        // included.
        assertEquals(DocumentFormat.FOLDED, steps.last().screenConfig.documentData.documentFormat)
    }
}

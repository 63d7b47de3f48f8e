/*
 * Drives a document capture step as one Rx stream. On subscribe it saves the task's supported
 * documents and opens country selection. Each country result opens document selection, and that
 * result starts a permission check ending in an outcome to open capture. UI results reach every
 * stage through the same uiEventObservable, filtered by type at each stage. The outcomes are
 * merged with those of the capture helper's own capture-and-submit stream, so the caller receives
 * both on one observable.
 */
package capture.flow

import com.ixsafen.android.sdk.capture.DocumentFormat
import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.flow.CaptureStepDataBundle
import com.ixsafen.android.sdk.capture.flow.NfcArguments
import com.ixsafen.android.sdk.capture.internal.navigation.Navigator
import com.ixsafen.android.sdk.capture.ui.CaptureType
import com.ixsafen.android.sdk.capture.utils.CountryCode
import com.ixsafen.api.client.data.DocSide
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

/**
 * Processes a document upload task: stores the task's supported documents, lets the user pick a
 * country and a document type, checks runtime permissions and then asks to open document capture.
 */
internal class DocumentFlowProcessor(
    private val navigator: Navigator,
    private val permissionsFlowHelper: PermissionsFlowHelper,
    private val captureDocumentHelper: CaptureDocumentHelper,
    private val workflowSupportedDocumentsStore: WorkflowSupportedDocumentsStore,
) {

    /**
     * Results handed to the caller; this class builds only OpenDocumentCaptureActivity, and
     * Dismissed is never created in this file.
     */
    sealed class ProcessorOutcome {
        /**
         * Carries what capture needs to start; nfcArguments is built from the task's nfcEnabled
         * flag.
         */
        data class OpenDocumentCaptureActivity(
            val documentType: DocumentType,
            val docSide: DocSide,
            val countrySelection: CountryCode?,
            val documentFormat: DocumentFormat?,
            val nfcArguments: NfcArguments,
        ) : ProcessorOutcome()

        object Dismissed : ProcessorOutcome()
    }

    /**
     * Runs the country and document selection, then the permission check before capture, merged
     * with the capture-and-submit flow of [captureDocumentHelper].
     */
    fun process(
        documentUploadTask: DocumentUploadTask,
        uiEventObservable: Observable<UiEvent>,
    ): Observable<ProcessorOutcome> {
        // Storing runs first because andThen subscribes to the country flow only after the action
        // completes. switchMap drops a pending document selection when a newer country result
        // arrives. mergeWith subscribes to the helper stream alongside, so an error from either
        // source ends the returned stream.
        return Completable.fromAction { storeSupportedDocuments(documentUploadTask) }
            .andThen(openCountrySelection(uiEventObservable))
            .switchMap { countrySelectionResult ->
                onCountrySelected(uiEventObservable, documentUploadTask, countrySelectionResult)
            }
            .mergeWith(
                captureDocumentHelper.captureDocumentAndSubmit(documentUploadTask, uiEventObservable)
            )
    }

    private fun onCountrySelected(
        uiEventObservable: Observable<UiEvent>,
        documentUploadTask: DocumentUploadTask,
        countrySelectionResult: UiEvent.OnFragmentResult.CountrySelectionFragmentResult,
    ): Observable<ProcessorOutcome> {
        // Only fragment results are passed onward. A new document choice cancels the permission
        // check of the previous one through switchMap.
        return openDocumentSelection(
            countrySelectionResult.countryCode,
            uiEventObservable
                .filter { it is UiEvent.OnFragmentResult }
                .cast(UiEvent.OnFragmentResult::class.java)
        )
            .switchMap { documentTypeSelectionResult ->
                onDocumentSelected(uiEventObservable, documentUploadTask, documentTypeSelectionResult)
            }
    }

    private fun onDocumentSelected(
        uiEventObservable: Observable<UiEvent>,
        documentUploadTask: DocumentUploadTask,
        documentTypeSelectionResult: UiEvent.OnFragmentResult.DocumentSelectionFragmentResult,
    ): Observable<ProcessorOutcome.OpenDocumentCaptureActivity> {
        // Capture always starts at the front side, and the country sent on comes from the document
        // selection result.
        return checkPermissionsThenCapture(
            uiEventObservable = uiEventObservable,
            captureStepDataBundle = CaptureStepDataBundle(
                captureType = CaptureType.DOCUMENT,
                documentType = documentTypeSelectionResult.documentType,
                countryCode = documentTypeSelectionResult.countryCode,
                docSide = DocSide.FRONT,
            ),
            documentUploadTask = documentUploadTask,
        )
    }

    private fun checkPermissionsThenCapture(
        uiEventObservable: Observable<UiEvent>,
        captureStepDataBundle: CaptureStepDataBundle,
        documentUploadTask: DocumentUploadTask,
    ): Observable<ProcessorOutcome.OpenDocumentCaptureActivity> {
        // Each bundle the permission helper emits becomes one capture outcome, with the NFC
        // setting taken from the task.
        return permissionsFlowHelper.checkRuntimePermissions(uiEventObservable, captureStepDataBundle)
            .map { bundle ->
                bundle.toOpenCaptureOutcome(documentUploadTask)
            }
    }

    private fun storeSupportedDocuments(documentUploadTask: DocumentUploadTask) =
        workflowSupportedDocumentsStore.storeWorkflowSupportedDocuments(documentUploadTask.supportedDocs)

    private fun openCountrySelection(
        uiEventObservable: Observable<UiEvent>
    ): Observable<UiEvent.OnFragmentResult.CountrySelectionFragmentResult> {
        // Navigation runs on each subscription, before the returned stream starts listening for a
        // country result.
        return Completable.fromAction { navigateToCountrySelection() }
            .andThen(
                uiEventObservable
                    .filter { it is UiEvent.OnFragmentResult.CountrySelectionFragmentResult }
                    .cast(UiEvent.OnFragmentResult.CountrySelectionFragmentResult::class.java)
            )
    }

    private fun openDocumentSelection(
        countrySelection: CountryCode,
        uiEventObservable: Observable<UiEvent.OnFragmentResult>
    ): Observable<UiEvent.OnFragmentResult.DocumentSelectionFragmentResult> {
        // Follows the same pattern as country selection: navigate on subscribe, then pass on
        // document selection results only.
        return Completable.fromAction { navigateToDocumentSelection(countrySelection) }
            .andThen(
                uiEventObservable
                    .filter { it is UiEvent.OnFragmentResult.DocumentSelectionFragmentResult }
                    .cast(UiEvent.OnFragmentResult.DocumentSelectionFragmentResult::class.java)
            )
    }

    private fun navigateToCountrySelection() {
        navigator.navigateTo(CountrySelectionScreen())
    }

    private fun navigateToDocumentSelection(countrySelection: CountryCode) {
        navigator.navigateTo(DocumentSelectionScreen(countrySelection))
    }

    /**
     * requireNotNull throws IllegalArgumentException when the emitted bundle lacks a document type
     * or side, and map turns that into an error ending the stream. Country code and format may
     * stay null.
     */
    private fun CaptureStepDataBundle.toOpenCaptureOutcome(documentUploadTask: DocumentUploadTask) =
        ProcessorOutcome.OpenDocumentCaptureActivity(
            documentType = requireNotNull(documentType),
            docSide = requireNotNull(docSide),
            countrySelection = countryCode,
            documentFormat = documentFormat,
            nfcArguments = NfcArguments(nfcFeatureEnabled = documentUploadTask.nfcEnabled),
        )
}

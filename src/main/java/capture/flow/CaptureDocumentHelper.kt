/*
 * Turns a captured document into a finished task. Each OnDocumentCaptured event first creates the
 * document on the io scheduler. When the task asks for NFC, an NFC step then waits on the same UI
 * event stream for the user's choice, and finally the completion call runs. Both stages use
 * switchMap, so a newer event or document id drops the work still running for the older one. The
 * navigator goes back to the workflow root as soon as the completion is subscribed, before the
 * server answers, and Dismissed is emitted only after the completion succeeds.
 */
package capture.flow

import capture.flow.DocumentFlowProcessor.ProcessorOutcome
import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.internal.model.UploadedArtifact
import com.ixsafen.android.sdk.capture.internal.navigation.Navigator
import com.ixsafen.android.sdk.capture.internal.util.SchedulersProvider
import com.ixsafen.android.sdk.capture.network.IxsafenApiService
import com.ixsafen.android.sdk.capture.ui.camera.document.liveness.DocumentLivenessResponse
import com.ixsafen.android.sdk.capture.ui.nfc.NfcHostViewModel
import com.ixsafen.android.sdk.capture.ui.nfc.model.NfcProperties
import com.ixsafen.android.sdk.capture.ui.nfc.scan.NfcChipReader
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * Submits each captured document: creates it from the uploaded media, goes through the NFC intro
 * when the task enables NFC, then completes the task with the document and emits
 * [ProcessorOutcome.Dismissed].
 */
internal class CaptureDocumentHelper(
    private val navigator: Navigator,
    private val ixsafenApiService: IxsafenApiService,
    private val completionUseCase: CompletionUseCase,
    private val nfcChipReader: NfcChipReader,
    private val schedulersProvider: SchedulersProvider,
) {

    /**
     * Nothing is emitted until an OnDocumentCaptured event arrives. No step here catches errors,
     * so a failed creation, chip read or completion ends the returned stream with that error.
     */
    fun captureDocumentAndSubmit(
        documentUploadTask: DocumentUploadTask,
        uiEventObservable: Observable<UiEvent>,
    ): Observable<ProcessorOutcome> =
        uiEventObservable.ofType(UiEvent.OnDocumentCaptured::class.java)
            .switchMap { captured ->
                submitDocument(documentUploadTask, captured.response).flatMapObservable { result ->
                    when (result) {
                        is DocumentUploadResult.ArtifactUploaded -> Observable.just(result.documentId)
                        is DocumentUploadResult.NfcRequired -> readNfcChip(captured.documentType, result, uiEventObservable)
                    }
                }
            }
            .switchMap { documentId ->
                completionUseCase.execute(documentUploadTask, documentId)
                    .doOnSubscribe { navigator.backToWorkflowRoot() }
                    .andThen(Observable.just<ProcessorOutcome>(ProcessorOutcome.Dismissed))
            }

    /**
     * listOfNotNull sends only what the response holds, so a front side alone gives a one-element
     * list. The result type follows the task's nfcEnabled flag, with default NfcProperties.
     */
    private fun submitDocument(task: DocumentUploadTask, response: DocumentLivenessResponse): Single<DocumentUploadResult> =
        ixsafenApiService.createDocument(listOfNotNull(response.frontSide, response.backSide, response.video))
            .subscribeOn(schedulersProvider.io)
            .map { document ->
                if (task.nfcEnabled) DocumentUploadResult.NfcRequired(document.id, NfcProperties())
                else DocumentUploadResult.ArtifactUploaded(UploadedArtifact(document.id))
            }

    /** Shows the NFC intro; the user's choice reads the chip or skips it. Gives the document id. */
    private fun readNfcChip(
        documentType: DocumentType,
        nfcRequired: DocumentUploadResult.NfcRequired,
        uiEventObservable: Observable<UiEvent>,
    ): Observable<String> =
        Completable.fromAction { navigator.navigateTo(NfcIntroScreen(documentType)) }
            .andThen(uiEventObservable.ofType(UiEvent.OnFragmentResult.NfcChoiceResult::class.java).take(1))
            .concatMapSingle {
                // Only the SCAN choice reads the chip; any other choice completes at once, so the
                // document id is handed on without a chip read.
                val read = if (it.choice == NfcHostViewModel.Choice.SCAN) nfcChipReader.read(nfcRequired.nfcProperties)
                else Completable.complete()
                // The document id is emitted once the read completes; a failed read fails this
                // Single and with it the whole submission.
                read.toSingleDefault(nfcRequired.documentId)
            }
}

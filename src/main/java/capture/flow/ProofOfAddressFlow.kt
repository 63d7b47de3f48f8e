/*
 * Drives one proof-of-address step. It opens the PoA screen and waits for a submitted document id
 * among the UI events. It then navigates back to the workflow root and runs the completion use
 * case for that id, emitting Unit once it completes.
 */
package capture.flow

import com.ixsafen.android.sdk.capture.internal.navigation.Navigator
import com.ixsafen.android.sdk.capture.ui.proofOfAddress.host.PoaHostFragment
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

/**
 * Handles a proof-of-address task step.
 *
 * Opens the PoA screen and waits for the user to submit a document, then runs the completion use
 * case with the submitted document id, returning to the workflow root when it starts.
 */
internal class ProofOfAddressFlow(
    private val navigator: Navigator,
    private val completionUseCase: CompletionUseCase,
) {

    fun processPoaTask(
        poaTask: PoaTask,
        uiEventObservable: Observable<UiEvent>,
    ): Observable<Unit> {
            // switchMap disposes a running completion if another document is submitted first.
            return openPoaAndAwaitDocumentId(uiEventObservable)
            .switchMap { documentId ->
                executeCompletion(
                    poaTask = poaTask,
                    documentId = documentId
                )
            }
    }

    private fun executeCompletion(
        poaTask: PoaTask,
        documentId: String,
    ): Observable<Unit> =
        completionUseCase.execute(poaTask, documentId)
            .doOnSubscribe {
                // Navigation back happens when the completion is subscribed, before it does its
                // work.
                returnToWorkflowRoot()
            }
            .andThen(Observable.just(Unit))

    private fun returnToWorkflowRoot() {
        navigator.backToWorkflowRoot()
    }

    /**
     * Two filters apply: only PoA submission results pass, and of those only submitted-document
     * results. Other PoA results are dropped without ending the stream.
     */
    private fun openPoaAndAwaitDocumentId(
        uiEventObservable: Observable<UiEvent>
    ): Observable<String> {
        return Completable.fromAction {
            navigateToPoa()
        }.andThen(
            uiEventObservable
                .filter { it is UiEvent.OnFragmentResult.OnPoaSubmissionResult }
                .cast(UiEvent.OnFragmentResult.OnPoaSubmissionResult::class.java)
                .map { it.poaResult }
                .filter { it is PoaHostFragment.PoaResult.OnDocumentSubmittedResult }
                .cast(PoaHostFragment.PoaResult.OnDocumentSubmittedResult::class.java)
                .map { it.documentId }
        )
    }

    private fun navigateToPoa() {
        navigator.navigateTo(PoaScreen())
    }
}

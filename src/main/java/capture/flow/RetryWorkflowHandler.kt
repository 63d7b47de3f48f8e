/*
 * Shows a retry screen built from the task's config, then waits for retry clicks from the UI event
 * stream. Each click runs the completion use case and emits Unit. Navigation runs first, and the
 * UI events are subscribed only after it finishes, so clicks emitted earlier are not seen.
 */
package capture.flow

import com.ixsafen.android.sdk.capture.internal.navigation.Navigator
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Predicate

internal class RetryWorkflowHandler(
    private val navigator: Navigator,
    private val completionUseCase: CompletionUseCase
) {

    /**
     * The generic test keeps only retry-click events, which lets the later cast never fail.
     */
    private class RetryClickPredicate<T : Any> : Predicate<T> {
        override fun test(o: T) = o is UiEvent.OnFragmentResult.OnWorkflowRetryClick
    }

    /**
     * Deferred through fromAction, so nothing navigates until the returned Completable is
     * subscribed.
     */
    private fun RetryTask.navigateToRetryWorkflowScreen(): Completable =
        Completable.fromAction {
            navigator.navigateTo(
                RetryWorkflowScreen(
                    retryWorkflowViewDescriptor = RetryWorkflowViewDescriptor(
                        titleText = config.heading,
                        descriptionText = config.description,
                        buttonText = config.buttonTitle
                    )
                )
            )
        }

    fun handleRetry(
        retryTask: RetryTask,
        uiEvents: Observable<UiEvent>
    ): Observable<Unit> =
        retryTask.navigateToRetryWorkflowScreen()
            .andThen(
                uiEvents.filter(RetryClickPredicate())
                    .cast(UiEvent.OnFragmentResult.OnWorkflowRetryClick::class.java)
            ).flatMap {
                // flatMap runs a separate completion for every click. doOnSubscribe returns to the
                // workflow root as each completion is subscribed.
                completionUseCase.execute(retryTask)
                    .doOnSubscribe { navigator.backToWorkflowRoot() }
                    .andThen(Observable.just(Unit))
            }
}

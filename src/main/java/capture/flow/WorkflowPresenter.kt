/*
 * Drives the workflow with two subscriptions on the same deduplicated task state. One polls the
 * server and feeds each mapped task back into that state. The other turns the current state into a
 * handler's stream and reports its FlowState values. UI events reach whichever handler is
 * subscribed through a PublishSubject, so events sent while none listens are lost. stop clears
 * both subscriptions.
 */
package capture.flow

import com.ixsafen.android.sdk.capture.internal.util.SchedulersProvider
import com.ixsafen.android.sdk.capture.utils.plusAssign
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Runs a workflow run: polls it while the task state asks for it, runs each task through its
 * handler, and reports the end of the flow: completed, or an error.
 */
internal class WorkflowPresenter(
    private val workflowPoller: WorkflowPoller,
    private val retryWorkflowHandler: RetryWorkflowHandler,
    private val documentFlowProcessor: DocumentFlowProcessor,
    private val proofOfAddressFlow: ProofOfAddressFlow,
    private val schedulersProvider: SchedulersProvider,
) {
    /**
     * As a BehaviorSubject it gives each new subscriber the latest state at once, so start begins
     * from Idle.
     */
    private val taskState = BehaviorSubject.createDefault<WorkflowTaskState>(WorkflowTaskState.IdleState)
    private val uiEvents = PublishSubject.create<UiEvent>()
    private val compositeDisposable = CompositeDisposable()

    fun onUiEvent(uiEvent: UiEvent) = uiEvents.onNext(uiEvent)

    fun start(onFlowState: (FlowState) -> Unit) {
        // A poll result equal to the current state restarts neither the poller nor the handler.
        val states = taskState.distinctUntilChanged()
        compositeDisposable += states
            .switchMap(workflowPoller::observeTaskUpdates)
            .observeOn(schedulersProvider.ui)
            .subscribe { taskState.onNext(it.toTaskState()) }
        // An error from any handler ends this subscription for good and is reported once as
        // FlowResult.Error, with a non-Exception throwable wrapped.
        compositeDisposable += states
            .switchMap(::runTask)
            .observeOn(schedulersProvider.ui)
            .subscribe(onFlowState) { onFlowState(FlowState.FlowResult.Error(it as? Exception ?: Exception(it))) }
    }

    fun stop() = compositeDisposable.clear()

    /**
     * Retry and proof-of-address handlers emit no FlowState, because ignoreElements keeps only
     * their completion or error.
     */
    private fun runTask(state: WorkflowTaskState): Observable<FlowState> = when (state) {
        is WorkflowTaskState.Finished -> Observable.just(FlowState.Completed)
        is WorkflowTaskState.ActiveTask -> when (val task = state.workflowTask) {
            is RetryTask -> retryWorkflowHandler.handleRetry(task, uiEvents).ignoreElements().toObservable()
            is DocumentUploadTask -> documentFlowProcessor.process(task, uiEvents).map { it.toFlowState() }
            is PoaTask -> proofOfAddressFlow.processPoaTask(task, uiEvents).ignoreElements().toObservable()
            else -> Observable.empty()
        }
        // Idle and unknown task types emit nothing; switchMap still disposes of the previous
        // task's handler.
        WorkflowTaskState.IdleState -> Observable.empty()
    }

    private fun DocumentFlowProcessor.ProcessorOutcome.toFlowState(): FlowState = when (this) {
        is DocumentFlowProcessor.ProcessorOutcome.OpenDocumentCaptureActivity ->
            FlowState.NavigateToDocumentFlow(documentType, countrySelection, docSide, documentFormat, nfcArguments)
        DocumentFlowProcessor.ProcessorOutcome.Dismissed -> FlowState.Idle
    }

    /**
     * Interactive tasks become active. A non-interactive task ends the flow only when finished,
     * and otherwise sets the state back to Idle.
     */
    private fun WorkflowTask.toTaskState(): WorkflowTaskState = when {
        this !is WorkflowTask.NonInteractiveTask -> WorkflowTaskState.ActiveTask(this)
        isFinished -> WorkflowTaskState.Finished(applicantCleared)
        else -> WorkflowTaskState.IdleState
    }
}

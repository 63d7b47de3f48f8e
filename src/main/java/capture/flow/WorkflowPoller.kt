/*
 * Polls the workflow service on a timer, maps each response to a WorkflowTask, and emits only
 * changed tasks. Callers pass the current task state, which decides whether polling runs at all.
 * Service failures are retried with backoff. If the retries run out, the failure is logged and the
 * stream ends quietly.
 */
package capture.flow

import com.ixsafen.android.sdk.capture.internal.util.SchedulersProvider
import com.ixsafen.android.sdk.capture.internal.util.logging.Timber
import com.ixsafen.android.sdk.capture.utils.retryWithExponentialBackOff
import com.ixsafen.android.sdk.workflow.WorkflowConfig
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

internal class WorkflowPoller(
    private val workflowService: WorkflowService,
    private val workflowConfig: WorkflowConfig,
    private val workflowTaskMapper: WorkflowTaskMapper,
    private val schedulersProvider: SchedulersProvider,
    private val workflowLocaleProvider: WorkflowLocaleProvider
) {

    companion object {
        /**
         * In milliseconds. The first request fires one full interval after subscription.
         */
        private const val POLLING_INTERVAL = 2_000L
    }

    private fun startPolling(): Observable<WorkflowTask> =
        Observable.interval(POLLING_INTERVAL, TimeUnit.MILLISECONDS, schedulersProvider.timer)
            .concatMapSingle {
                // concatMapSingle serialises requests, so a tick waits until the previous call has
                // finished. A configured locale wins over the provider. For example,
                // Locale("en","US") is sent as "en-US".
                workflowService.getWorkflow(
                    (workflowConfig.locale ?: workflowLocaleProvider.getLocale()).toLanguageTag(), workflowConfig.workflowRunId
                )
            }
            .map(workflowTaskMapper::mapFromWorkflowResponse)
            // retry factor 2, at most 5 retries
            .retryWithExponentialBackOff(2, 5, schedulersProvider.timer)
            .onErrorResumeNext {
                // Swallows the final error, so subscribers see completion instead of onError.
                Timber.e(it, "Failure during polling")
                Observable.empty()
            }
            .distinctUntilChanged()

    /**
     * Polling runs only while idle or on an interactive task. Non-interactive, external and
     * finished states complete at once.
     */
    fun observeTaskUpdates(currentTaskState: WorkflowTaskState): Observable<WorkflowTask> =
        when (currentTaskState) {
            is WorkflowTaskState.ActiveTask ->
                when (currentTaskState.workflowTask) {
                    is WorkflowTask.InteractiveTask -> startPolling()
                    is WorkflowTask.NonInteractiveTask,
                    is WorkflowTask.ExternalTask -> Observable.empty()
                }

            is WorkflowTaskState.Finished -> Observable.empty()

            WorkflowTaskState.IdleState -> startPolling()
        }
}

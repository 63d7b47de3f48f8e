package capture.flow

import com.ixsafen.android.sdk.capture.internal.util.SchedulersProvider
import com.ixsafen.android.sdk.workflow.WorkflowConfig
import io.reactivex.rxjava3.core.Completable

/** Completes a task of the workflow run on the server, which then moves on to the next task. */
internal class CompletionUseCase(
    private val workflowService: WorkflowService,
    private val workflowConfig: WorkflowConfig,
    private val schedulersProvider: SchedulersProvider,
) {
    fun execute(task: WorkflowTask.InteractiveTask, documentId: String? = null): Completable =
        workflowService.completeTask(workflowConfig.workflowRunId, task.id, TaskCompletion(documentId))
            .subscribeOn(schedulersProvider.io)
}

/*
 * Models the workflow as idle, finished (noting whether the applicant was cleared) or running a
 * given task.
 */
package capture.flow

internal sealed class WorkflowTaskState {
    object IdleState : WorkflowTaskState()
    data class Finished(val applicantCleared: Boolean) : WorkflowTaskState()
    data class ActiveTask(val workflowTask: WorkflowTask) : WorkflowTaskState()
}

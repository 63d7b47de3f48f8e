/*
 * Decides which task the SDK runs from a WorkflowResponse, parsing the task's JSON configuration
 * with Gson where the type has one.
 */
package capture.flow

import com.google.gson.Gson
import task.TaskType

/** Makes the SDK's task from the server's view of the run, by the task's [TaskType]. */
internal class WorkflowTaskMapper {
    private val gson = Gson()

    fun mapFromWorkflowResponse(workflowResponse: WorkflowResponse): WorkflowTask = with(workflowResponse) {
        when {
            // Checked first: a finished run, or one with no interactive task left, ends the flow
            // whatever the task type; a null outcome counts as not cleared.
            isFinished || !hasRemainingInteractiveTask ->
                WorkflowTask.NonInteractiveTask(isFinished = true, applicantCleared = outcome == true)
            taskType == TaskType.RETRY ->
                RetryTask(requireNotNull(taskId), gson.fromJson(configuration, RetryTask.Config::class.java))
            taskType == TaskType.DOCUMENT_UPLOAD ->
                DocumentUploadTask(requireNotNull(taskId), gson.fromJson(configuration, DocumentUploadTask.Config::class.java))
            taskType == TaskType.PROOF_OF_ADDRESS -> PoaTask(requireNotNull(taskId))
            else -> WorkflowTask.NonInteractiveTask(isFinished = false, applicantCleared = false)
        }
    }
}

package capture.flow

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName as c_2
import task.TaskType

/**
 * Server view of a workflow run; task fields are null-able, but config and the flags must be
 * present.
 */
internal data class WorkflowResponse(
    @c_2("id")
    val id: String,

    @c_2("applicant_id")
    val applicantId: String,

    /** Task type, types defined in [TaskType] */
    @c_2("task_type")
    val taskType: TaskType?,

    @c_2("task_id")
    val taskId: String?,

    @c_2("task_def_id")
    val taskDefId: String?,

    @c_2("config")
    val configuration: JsonObject,

    /** True if workflow is finished */
    @c_2("finished")
    val isFinished: Boolean,

    @c_2("outcome")
    val outcome: Boolean?,

    @c_2("has_remaining_interactive_tasks")
    val hasRemainingInteractiveTask: Boolean,

    val error: String?,
)

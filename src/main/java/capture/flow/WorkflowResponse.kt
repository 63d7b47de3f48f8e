/*
 * Gson model of a workflow poll response. Snake_case JSON keys are mapped to Kotlin properties,
 * and the task config is kept as raw JSON.
 */
package capture.flow

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import task.TaskType

internal data class WorkflowResponse(
    @SerializedName("id")
    val id: String,

    @SerializedName("applicant_id")
    val applicantId: String,

    /** Task type, types defined in [TaskType] */
    @SerializedName("task_type")
    val taskType: TaskType?,

    @SerializedName("task_id")
    val taskId: String?,

    @SerializedName("task_def_id")
    val taskDefId: String?,

    @SerializedName("config")
    val configuration: JsonObject,

    /** True if workflow is finished */
    @SerializedName("finished")
    val isFinished: Boolean,

    @SerializedName("outcome")
    val outcome: Boolean?,

    @SerializedName("has_remaining_interactive_tasks")
    val hasRemainingInteractiveTask: Boolean,

    val error: String?,
)

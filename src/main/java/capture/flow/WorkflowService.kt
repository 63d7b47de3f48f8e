package capture.flow

import com.google.gson.annotations.SerializedName
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/** The workflow server's endpoints (a Retrofit interface). */
internal interface WorkflowService {
    /**
     * Reads the workflow run; the caller sets the response language through the Accept-Language
     * header.
     */
    @GET("workflow_runs/{workflowRunId}")
    fun getWorkflow(
        @Header("Accept-Language") languageTag: String,
        @Path("workflowRunId") workflowRunId: String,
    ): Single<WorkflowResponse>

    /**
     * The body holds document_id when the task produced a document; only success or failure comes
     * back.
     */
    @POST("workflow_runs/{workflowRunId}/tasks/{taskId}/complete")
    fun completeTask(
        @Path("workflowRunId") workflowRunId: String,
        @Path("taskId") taskId: String,
        @Body taskCompletion: TaskCompletion,
    ): Completable
}

/** What a completed task hands to the server: the document it produced, if any. */
internal data class TaskCompletion(@SerializedName("document_id") val documentId: String?)

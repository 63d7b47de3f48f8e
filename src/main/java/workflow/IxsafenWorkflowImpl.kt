/*
 * Connects the workflow screen to the host's startActivityForResult API. createIntent packs the
 * config as an extra for WorkflowActivity, startActivityForResult launches that intent, and
 * handleActivityResult maps the returned result code back to one listener call.
 */
package workflow

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.ixsafen.android.sdk.capture.ExitCode
import com.ixsafen.android.sdk.workflow.IxsafenWorkflow
import com.ixsafen.android.sdk.workflow.WorkflowConfig

/** Starts the workflow screen and hands its result to the host's listener. */
internal class IxsafenWorkflowImpl(private val context: Context) : IxsafenWorkflow {

    override fun createIntent(workflowConfig: WorkflowConfig): Intent =
        Intent(context, WorkflowActivity::class.java).putExtra(WorkflowActivity.EXTRA_WORKFLOW_CONFIG, workflowConfig)

    override fun startActivityForResult(activity: Activity, requestCode: Int, workflowConfig: WorkflowConfig) {
        activity.startActivityForResult(createIntent(workflowConfig), requestCode)
    }

    override fun handleActivityResult(resultCode: Int, intent: Intent?, resultListener: IxsafenWorkflow.ResultListener) {
        when (resultCode) {
            Activity.RESULT_OK -> resultListener.onUserCompleted()
            // Android also returns RESULT_CANCELED when the activity finishes without setting a
            // result, so that case and back are both reported as the user leaving.
            Activity.RESULT_CANCELED -> resultListener.onUserExited(ExitCode.USER_LEFT_ACTIVITY)
            // RESULT_ERROR carries the exception as a serializable extra; a result code other than
            // these three reaches no listener.
            WorkflowActivity.RESULT_ERROR -> resultListener.onException(
                @Suppress("DEPRECATION")
                intent?.getSerializableExtra(WorkflowActivity.EXTRA_EXCEPTION) as IxsafenWorkflow.WorkflowException
            )
        }
    }
}

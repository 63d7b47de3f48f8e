package com.ixsafen.android.sdk.workflow

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.ixsafen.android.sdk.capture.ExitCode
import workflow.IxsafenWorkflowImpl

public interface IxsafenWorkflow {
    public fun createIntent(workflowConfig: WorkflowConfig): Intent
    public fun startActivityForResult(activity: Activity, requestCode: Int, workflowConfig: WorkflowConfig)
    public fun handleActivityResult(resultCode: Int, intent: Intent?, resultListener: ResultListener)

    /** To be implemented by the user to provide callbacks and error handling */
    public interface ResultListener {
        /** Called when flow was completed successfully. */
        public fun onUserCompleted()

        /** Called when flow was aborted by the user. */
        public fun onUserExited(exitCode: ExitCode)

        /** Called when flow was aborted due an error. */
        public fun onException(exception: WorkflowException)
    }

    /**
     * Passed to ResultListener.onException when the flow ends in an error.
     */
    public class WorkflowException : Exception {
        public constructor(message: String) : super(message)
        public constructor(message: String, cause: Throwable) : super(message, cause)
        public constructor(cause: Throwable) : super(cause)
    }

    public companion object {
        /**
         * Keeps only the application context so the workflow cannot hold on to an Activity.
         */
        public fun create(context: Context): IxsafenWorkflow =
            IxsafenWorkflowImpl(context.applicationContext)
    }
}

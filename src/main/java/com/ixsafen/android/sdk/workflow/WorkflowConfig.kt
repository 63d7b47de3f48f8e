package com.ixsafen.android.sdk.workflow

import capture.flow.WorkflowConfigImpl
import java.io.Serializable
import java.util.Locale

/** What a workflow screen needs to run: the SDK token, the workflow run and an optional locale. */
public interface WorkflowConfig : Serializable {
    public val sdkToken: String
    public val workflowRunId: String
    public val locale: Locale?

    public companion object {
        // Callers get a WorkflowConfig only through this factory.
        public fun create(sdkToken: String, workflowRunId: String, locale: Locale? = null): WorkflowConfig =
            WorkflowConfigImpl(sdkToken, workflowRunId, locale)
    }
}

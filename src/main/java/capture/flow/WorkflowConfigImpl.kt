/*
 * Holds the SDK token, run id and optional locale behind the WorkflowConfig interface.
 */
package capture.flow

import com.ixsafen.android.sdk.workflow.WorkflowConfig
import java.util.Locale

internal data class WorkflowConfigImpl(
    override val sdkToken: String,
    override val workflowRunId: String,
    override val locale: Locale?,
) : WorkflowConfig

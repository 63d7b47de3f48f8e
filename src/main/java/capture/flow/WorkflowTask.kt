package capture.flow

import com.google.gson.annotations.SerializedName
import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.utils.CountryCode

/** The current task of a workflow run, as the SDK runs it. */
internal sealed class WorkflowTask {
    /** A task that the user does on a screen of the SDK. */
    sealed class InteractiveTask : WorkflowTask() {
        /**
         * The server's task id; completing the task sends it back.
         */
        abstract val id: String
    }

    /**
     * No task for the user now: the run is busy with the server's own tasks, or [isFinished] when
     * it is finished or has no interactive task left.
     */
    data class NonInteractiveTask(val isFinished: Boolean, val applicantCleared: Boolean) : WorkflowTask()

    /** A task done outside the SDK. */
    sealed class ExternalTask : WorkflowTask()
}

/** Asks the user to try again; the retry screen shows the texts of its config. */
internal data class RetryTask(override val id: String, val config: Config) : WorkflowTask.InteractiveTask() {
    /**
     * Read from the task's configuration JSON; only button_title is renamed, heading and
     * description keep their names.
     */
    data class Config(
        val heading: String,
        val description: String,
        @SerializedName("button_title") val buttonTitle: String,
    )
}

/** Asks the user for a document of a type that the task supports for the chosen country. */
internal data class DocumentUploadTask(override val id: String, val config: Config) : WorkflowTask.InteractiveTask() {
    /**
     * Shortcuts to the config for the task's handlers.
     */
    val supportedDocs get() = config.supportedDocs
    val nfcEnabled get() = config.nfcEnabled

    /**
     * Gson fills these from the configuration JSON; a missing key leaves a field null although its
     * type is non-null.
     */
    data class Config(
        @SerializedName("supported_documents") val supportedDocs: Map<CountryCode, List<DocumentType>>,
        @SerializedName("nfc_enabled") val nfcEnabled: Boolean,
    )
}

/** Asks the user for a proof-of-address document, completed with the submitted document's id. */
internal data class PoaTask(override val id: String) : WorkflowTask.InteractiveTask()

package task

import com.google.gson.annotations.SerializedName

/** The kinds of workflow task that the SDK runs itself, as the server names them. */
internal enum class TaskType {
    /**
     * Gson reads and writes these names, not the constant names; an unknown name maps to null.
     */
    @SerializedName("retry")
    RETRY,

    @SerializedName("document_upload")
    DOCUMENT_UPLOAD,

    @SerializedName("proof_of_address")
    PROOF_OF_ADDRESS,
}

/*
 * Outcome of uploading a document: either an uploaded artifact, whose id serves as documentId, or
 * a document id paired with NfcProperties.
 */
package capture.flow

import com.ixsafen.android.sdk.capture.internal.model.UploadedArtifact
import com.ixsafen.android.sdk.capture.ui.nfc.model.NfcProperties

internal sealed class DocumentUploadResult {
    abstract val documentId: String
    class ArtifactUploaded(
        val artifact: UploadedArtifact
    ): DocumentUploadResult() {
        override val documentId: String get() = artifact.id
    }

    class NfcRequired(
        override val documentId: String,
        val nfcProperties: NfcProperties
    ): DocumentUploadResult()
}

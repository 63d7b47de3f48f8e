/*
 * Maps a document type to the string resource of its label, wrapped in the model that screens read
 * their texts from.
 */
package com.ixsafen.android.sdk.capture.ui.model

import com.ixsafen.android.sdk.capture.DocumentFormat
import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.utils.CountryCode

/** The texts a screen shows for a document. */
internal data class DocumentUIModel(val uppercaseLabel: Int?)

internal object DocumentUITextModelMapper {

    /**
     * The format and country are not read, so the label depends on the type alone. The when has no
     * else branch, so a new DocumentType value fails to compile until it gets a label here.
     */
    fun DocumentType.toDocumentUIModel(format: DocumentFormat, country: CountryCode?) = DocumentUIModel(
        when (this) {
            DocumentType.PASSPORT -> R.string.ixsafen_doc_label_passport
            DocumentType.DRIVING_LICENCE -> R.string.ixsafen_doc_label_driving_licence
            DocumentType.NATIONAL_IDENTITY_CARD -> R.string.ixsafen_doc_label_identity_card
            DocumentType.RESIDENCE_PERMIT -> R.string.ixsafen_doc_label_residence_permit
            DocumentType.VISA -> R.string.ixsafen_doc_label_visa
        }
    )
}

package com.ixsafen.android.sdk.capture.document

import com.ixsafen.android.sdk.capture.DocumentType

/** Which document types depend on the issuing country. */
internal class DocumentConfigurationManager {

    /** Passports and visas are read the same way whatever their country; other documents are not. */
    fun countrySelectionNeeded(documentType: DocumentType) =
        documentType != DocumentType.PASSPORT && documentType != DocumentType.VISA
}

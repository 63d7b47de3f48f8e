package com.ixsafen.android.sdk.capture.internal.ui.countryselection

import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.utils.CountryCode

/** The document types accepted for each country, as the workflow's document upload task stores them. */
internal class SupportedDocumentsRepository {

    /**
     * The map is swapped whole, so a reader on another thread sees either the old map or the new
     * one.
     */
    @Volatile
    var supportedDocuments: Map<CountryCode, List<DocumentType>> = emptyMap()

    fun storeWorkflowSupportedDocuments(supportedDocuments: Map<CountryCode, List<DocumentType>>) {
        this.supportedDocuments = supportedDocuments
    }

    /**
     * A country not in the map gives an empty list.
     */
    fun findSupportedDocumentTypes(countryCode: CountryCode): List<DocumentType> =
        supportedDocuments[countryCode].orEmpty()
}

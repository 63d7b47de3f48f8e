package com.ixsafen.android.sdk.capture.document

/** What an uploaded document media file holds. */
enum class DocumentMediaType {
    /**
     * Names are sent as the media_type upload field.
     */
    DOCUMENT_PHOTO,
    DOCUMENT_LIVENESS_VIDEO,
}

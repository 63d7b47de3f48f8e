package com.ixsafen.android.sdk.capture.ui.options.document

/** Whether a document is captured as photos or as a video. */
enum class DocumentCaptureVariant {
    /**
     * Public, so renaming or removing a constant breaks apps that use it.
     */
    PHOTO,
    VIDEO,
}

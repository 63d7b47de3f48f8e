package com.ixsafen.android.sdk.capture.ui.camera.document.liveness

import com.ixsafen.android.sdk.capture.upload.ErrorType

internal interface FileUploadListener {
    /**
     * Receives the media ids of the uploads that succeeded, delivered on the ui scheduler.
     */
    fun onFilesUploaded(documentResponse: DocumentLivenessResponse)
    fun onFileUploadFailed(errorType: ErrorType)
    /**
     * Called before any request is made, when the session has fewer than two captured files.
     */
    fun onFilesNotFound() // there should be at least two files to upload
}

/*
 * An open presenter extending BaseFlowPresenter that declares the view contract for image
 * processing: results, frame capture and clearing edges.
 */
package com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen

import com.ixsafen.android.sdk.capture.internal.validation.DocumentProcessingResults

internal open class ImageProcessingCapturePresenter : BaseFlowPresenter() {

    interface ImageProcessingView {
        fun onImageProcessingResult(documentProcessingResults: DocumentProcessingResults)
        fun captureCurrentFrame()
        fun clearEdges()
    }
}

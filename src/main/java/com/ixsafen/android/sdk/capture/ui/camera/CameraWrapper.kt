package com.ixsafen.android.sdk.capture.ui.camera

import android.graphics.RectF
import com.ixsafen.android.sdk.capture.ui.camera.capture.VideoCaptureConfig
import com.ixsafen.android.sdk.capture.ui.camera.exception.UnknownCameraException
import com.ixsafen.android.sdk.capture.ui.camera.view.CameraSourcePreview
import kotlin.math.max

/**
 * Runs the camera of a preview for the capture screens, and maps the capture area on screen to
 * the pixels of the camera's frames. The preview fills its view and is cropped at its centre.
 */
internal class CameraWrapper(
    private val cameraPreview: CameraSourcePreview,
    private val listener: CameraWrapperListener,
) {

    interface CameraWrapperListener {
        fun onUnknownCameraError(exception: UnknownCameraException)
        fun onCameraNotFound()
        fun onCameraPreviewAvailable()
        fun onCameraUnavailable()
        fun onNextFrame(data: ByteArray, width: Int, height: Int, rotation: Int)
    }

    /**
     * Screen rectangles of the capture area; null until setPreviewLimits runs, so the frame
     * getters return null before that.
     */
    private var outerLimits: RectF? = null
    private var innerLimits: RectF? = null

    // The last preview frame's size, turned upright like the screen.
    private var frameWidth = 0
    private var frameHeight = 0

    init {
        // The preview reports its camera events straight to the same listener, without passing
        // through this class.
        cameraPreview.listener = listener
    }

    val isRecording: Boolean get() = cameraPreview.isRecording

    fun setIsFront(isFront: Boolean) {
        cameraPreview.isFront = isFront
    }

    fun setPreviewLimits(visible: RectF, real: RectF) {
        outerLimits = visible
        innerLimits = real
    }

    /** The weights of the capture area need no camera change while the preview fills its view. */
    fun configureCamera(horizontalWeight: Float, verticalWeight: Float) = Unit

    fun getOuterPreviewLimits(): RectF? = outerLimits

    fun getOuterPreviewLimitsFrame(): Frame? = outerLimits?.toFrame()

    fun getInnerPreviewLimitsFrame(): Frame? = innerLimits?.toFrame()

    /** Screen pixels per frame pixel. */
    fun getZoomFactor(frameWidth: Int, frameHeight: Int): Float =
        max(cameraPreview.previewWidth / frameWidth.toFloat(), cameraPreview.previewHeight / frameHeight.toFloat())

    /** Screen pixels of the zoomed frame cropped away at the left. */
    fun getHorizontalOffset(frameWidth: Int, frameHeight: Int): Float =
        (frameWidth * getZoomFactor(frameWidth, frameHeight) - cameraPreview.previewWidth) / 2

    /** Screen pixels of the zoomed frame cropped away at the top. */
    fun getVerticalOffset(frameWidth: Int, frameHeight: Int): Float =
        (frameHeight * getZoomFactor(frameWidth, frameHeight) - cameraPreview.previewHeight) / 2

    fun setTorchMode(torchMode: TorchMode) {
        cameraPreview.cameraSource.torchMode = torchMode
    }

    fun start(forVideo: Boolean, videoConfig: VideoCaptureConfig?) = cameraPreview.start(forVideo, videoConfig)

    fun setFrameCallback() = cameraPreview.setFrameCallback { data, width, height, rotation ->
        val upright = rotation % 180 == 0
        // A rotation of 90 or 270 swaps width and height so the stored size matches the screen.
        // The listener still gets the raw size and rotation.
        frameWidth = if (upright) width else height
        frameHeight = if (upright) height else width
        listener.onNextFrame(data, width, height, rotation)
    }

    fun stop() = cameraPreview.stop()

    fun release() = cameraPreview.release()

    fun finishRecording(success: Boolean) = cameraPreview.finishRecording(success)

    /**
     * Example: preview 1080x2160 and frame 720x1280 give zoom max(1.5, 1.6875) = 1.6875. The
     * horizontal offset is (720 * 1.6875 - 1080) / 2 = 67.5, so a screen left of 100 maps to (100
     * + 67.5) / 1.6875 ≈ 99.
     */
    private fun RectF.toFrame(): Frame? {
        // No frame has arrived yet; going on would divide by a zero frame size.
        if (frameWidth == 0 || frameHeight == 0) return null
        val zoom = getZoomFactor(frameWidth, frameHeight)
        return Frame(
            width = (width() / zoom).toInt(),
            height = (height() / zoom).toInt(),
            left = ((left + getHorizontalOffset(frameWidth, frameHeight)) / zoom).toInt(),
            top = ((top + getVerticalOffset(frameWidth, frameHeight)) / zoom).toInt(),
        )
    }
}

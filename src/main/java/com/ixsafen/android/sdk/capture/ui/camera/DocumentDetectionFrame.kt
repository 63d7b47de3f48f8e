package com.ixsafen.android.sdk.capture.ui.camera

/**
 * A camera frame (NV21 preview bytes, or JPEG bytes of a picture) with the rectangles of the
 * document frame drawn over the preview, mapped onto the frame's pixels.
 */
class DocumentDetectionFrame(
    val frameData: ByteArray,
    val dataWidth: Int,
    val dataHeight: Int,
    val viewFinderWidth: Int,
    val viewFinderHeight: Int,
    val croppedFrameRect: Frame,
    val innerFrameRect: Frame? = null,
    val frameOrientationInDegrees: Int,
) : CameraFrame

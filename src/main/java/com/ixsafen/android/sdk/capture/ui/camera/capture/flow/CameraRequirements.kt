/*
 * Says what camera use a step needs: none, a still image, or video with its capture config. Each
 * case carries a torch mode, and only the video case can reassign it.
 */
package com.ixsafen.android.sdk.capture.ui.camera.capture.flow

import com.ixsafen.android.sdk.capture.ui.camera.TorchMode
import com.ixsafen.android.sdk.capture.ui.camera.capture.VideoCaptureConfig

sealed class CameraRequirements {
    data class None(val torchMode: TorchMode = TorchMode.AUTO) : CameraRequirements()
    data class ImageCapture(
        val torchMode: TorchMode
    ) : CameraRequirements()
    data class VideoCapture(
        val captureConfig: VideoCaptureConfig,
        var torchMode: TorchMode
    ) : CameraRequirements()
}

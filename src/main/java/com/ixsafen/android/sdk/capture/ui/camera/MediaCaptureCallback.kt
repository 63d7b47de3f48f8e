package com.ixsafen.android.sdk.capture.ui.camera

import com.ixsafen.android.sdk.capture.ui.camera.view.CameraSource

/** Answers of the camera to a still picture or a video recording. */
internal interface MediaCaptureCallback {
    fun onPictureCaptured(data: ByteArray, pictureWidth: Int, pictureHeight: Int)
    fun onErrorTakingPicture(exception: CameraSource.TakePictureException)
    fun onVideoTimeoutExceeded()
    /**
     * Reports both outcomes of a recording; fileName is nullable and must be checked before use.
     */
    fun onVideoCaptured(isSuccess: Boolean, fileName: String?)
    fun onVideoCanceled()
}

package com.ixsafen.android.sdk.capture.component.active.video.capture.internal.camera.facedetector

import android.view.Surface

/**
 * Supplies the camera's face-detection surface; close() ends its use.
 */
internal interface FaceDetectorImageReader {
    /** The surface the camera draws its frames on for face detection. */
    val surface: Surface

    fun close()
}

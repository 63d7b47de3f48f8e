/*
 * Supplies the size used for the face detector's image reader.
 */
package com.ixsafen.android.sdk.capture.component.active.video.capture.internal.camera.util

import android.util.Size

internal interface SurfaceSizeProvider {
    val faceDetectorImageReaderSize: Size
}

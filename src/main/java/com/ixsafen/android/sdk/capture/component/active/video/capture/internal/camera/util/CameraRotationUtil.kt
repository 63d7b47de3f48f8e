package com.ixsafen.android.sdk.capture.component.active.video.capture.internal.camera.util

import android.hardware.camera2.CameraCharacteristics
import android.view.Surface

internal class CameraRotationUtil(
    private val characteristics: CameraCharacteristics,
) {

    /**
     * displayRotation counts quarter turns; anything but 1 to 3 counts as 0. Example: front
     * camera, sensor 270, rotation 1 gives (270 - 90 + 360) % 360 = 180.
     */
    fun getRelativeRotation(displayRotation: Int = 0): Int {
        // Throws if the characteristics carry no sensor orientation.
        val sensorOrientation = characteristics[CameraCharacteristics.SENSOR_ORIENTATION]!!

        // Display rotation in degrees. Range: 0 (portrait), 90 (landscape), 180 (reverse portrait), 270 (reverse landscape)
        val deviceRotation = when (displayRotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }

        // Reverse device orientation for front-facing cameras
        val sign = if (characteristics[CameraCharacteristics.LENS_FACING] == CameraCharacteristics.LENS_FACING_FRONT)
            1 else -1

        // Calculate desired JPEG orientation relative to camera orientation to make
        // the image upright relative to the device orientation
        return (sensorOrientation - deviceRotation * sign + 360) % 360
    }
}

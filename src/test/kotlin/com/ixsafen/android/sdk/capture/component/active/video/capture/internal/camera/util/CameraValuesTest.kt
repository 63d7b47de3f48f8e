/*
 * Checks CameraRotationUtil's relative rotation for front and back cameras, SmartSize's two
 * orientations and its text, and the model string DeviceUtils builds from the shadowed Build
 * fields. camera() builds characteristics through Robolectric's shadow with only the sensor
 * orientation and lens facing set.
 */
package com.ixsafen.android.sdk.capture.component.active.video.capture.internal.camera.util

import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.util.Size
import com.ixsafen.android.sdk.capture.component.active.video.capture.internal.util.DeviceUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowCameraCharacteristics

@RunWith(RobolectricTestRunner::class)
class CameraValuesTest {

    private fun camera(facing: Int, sensorOrientation: Int) = CameraRotationUtil(
        ShadowCameraCharacteristics.newCameraCharacteristics().also {
            shadowOf(it).set(CameraCharacteristics.SENSOR_ORIENTATION, sensorOrientation)
            shadowOf(it).set(CameraCharacteristics.LENS_FACING, facing)
        }
    )

    @Test
    fun relativeRotationTurnsAgainstTheDisplayForTheFrontCamera() {
        val front = camera(CameraCharacteristics.LENS_FACING_FRONT, 270)
        // Without an argument the result equals the one for display rotation 0, as the
        // unknown-rotation case below also shows.
        assertEquals(270, front.getRelativeRotation())
        // The expected values fit the front camera subtracting the display's degrees, 270 - 90 =
        // 180.
        assertEquals(180, front.getRelativeRotation(1))
        // an unknown display rotation counts as 0
        assertEquals(270, front.getRelativeRotation(5))
        // For the back camera the values fit adding them instead: 90 + 270 = 360, which wraps to
        // 0.
        assertEquals(0, camera(CameraCharacteristics.LENS_FACING_BACK, 90).getRelativeRotation(3))
    }

    @Test
    fun smartSizeAndDeviceModel() {
        val size = SmartSize(Rect(0, 0, 480, 640))
        // A 480 by 640 rectangle gives landscape with the long side first and portrait with the
        // short side first; toString shows the landscape size.
        assertEquals(Size(640, 480), size.landscape)
        assertEquals(Size(480, 640), size.portrait)
        assertEquals("SmartSize(640x480)", size.toString())

        ShadowBuild.setManufacturer("Google")
        ShadowBuild.setModel("Pixel 8")
        assertEquals("Google Pixel 8", DeviceUtils().deviceModel)
        ShadowBuild.setModel("google pixel")
        // The manufacturer is not prefixed when the model already starts with it, even in
        // different case.
        assertEquals("google pixel", DeviceUtils().deviceModel)
    }
}

package com.ixsafen.android.sdk.capture.component.active.video.capture.internal.camera.facedetector

import android.hardware.camera2.CameraCharacteristics
import android.media.Image
import android.util.Size
import android.view.Surface
import com.ixsafen.android.sdk.capture.component.active.video.capture.internal.camera.util.SurfaceSizeProvider
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowImageReader
import java.nio.ByteBuffer

/**
 * The camera for the tests. Robolectric's ImageReader hands out frames without pixels; this shadow gives
 * each frame, in order, the luma plane of the picture that [post] queued with it (none for a null picture).
 */
@Implements(className = "android.media.ImageReader\$SurfaceImage", isInAndroidSdk = false)
class CameraFrames : ShadowImageReader.ShadowSurfaceImage() {

    /**
     * Null for a null picture, so getPlanes gives the detector no pixels for that frame.
     */
    private var planes: Array<Image.Plane>? = null

    // called once as each frame is acquired
    override fun setTimeStamp(timestamp: Long) {
        super.setTimeStamp(timestamp)
        // Every acquired frame takes one queued picture; a frame without a post finds the queue
        // empty, and removeFirst throws.
        planes = pictures.removeFirst()?.let { arrayOf(LumaPlane(ByteBuffer.wrap(it.luma), it.width)) }
    }

    @Implementation
    fun getPlanes(): Array<Image.Plane>? = planes

    private class LumaPlane(private val luma: ByteBuffer, private val width: Int) : Image.Plane() {
        /**
         * Rows are packed with one byte per pixel and no padding, so the row stride is the width.
         */
        override fun getRowStride() = width
        override fun getPixelStride() = 1
        override fun getBuffer(): ByteBuffer = luma
    }

    /** A grey picture, with a plain drawn face (skin, brows, eyes, nose, mouth) around (faceX, faceY) if given. */
    class Picture(val width: Int, height: Int, faceX: Int? = null, faceY: Int = 0) {
        /**
         * Grey 40 everywhere. Values over 127, like the skin's 200, are stored as negative bytes
         * with the same bit pattern.
         */
        val luma = ByteArray(width * height) { 40 }

        init {
            if (faceX != null) {
                // The face reaches 90 either side in x and 120 in y: at (180, 320) it covers x
                // 90..270 and y 200..440.
                oval(faceX, faceY, 90, 120, 200)
                for (side in listOf(-1, 1)) {
                    oval(faceX + side * 36, faceY - 56, 26, 4, 60)
                    oval(faceX + side * 35, faceY - 35, 22, 10, 30)
                }
                oval(faceX, faceY + 10, 10, 25, 170)
                oval(faceX, faceY + 60, 35, 9, 70)
            }
        }

        private fun oval(cx: Int, cy: Int, rx: Int, ry: Int, value: Int) {
            // There is no bounds check: an oval past a side edge spills into the next row, and one
            // past the top or bottom throws.
            for (y in cy - ry..cy + ry) for (x in cx - rx..cx + rx) {
                val dx = (x - cx).toFloat() / rx
                val dy = (y - cy).toFloat() / ry
                if (dx * dx + dy * dy <= 1) luma[y * width + x] = value.toByte()
            }
        }
    }

    companion object {
        /**
         * Pictures in post order, one for each frame still to be acquired.
         */
        private val pictures = ArrayDeque<Picture?>()

        /** A front camera whose sensor is upright, so that its portrait frames need no turn. */
        fun frontCamera(): CameraCharacteristics = ShadowCameraCharacteristics.newCameraCharacteristics().also {
            shadowOf(it).set(CameraCharacteristics.SENSOR_ORIENTATION, 0)
            shadowOf(it).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT)
        }

        internal val portraitFrames = object : SurfaceSizeProvider {
            // Portrait, like the 480x640 pictures, so each picture fills its frame.
            override val faceDetectorImageReaderSize = Size(480, 640)
        }

        /** Draws one frame on the surface, as the camera would. */
        fun post(surface: Surface, picture: Picture?) {
            pictures.add(picture)
            // The canvas is posted empty only to make the reader deliver a frame; the picture,
            // queued first, supplies its pixels.
            surface.unlockCanvasAndPost(surface.lockCanvas(null))
        }
    }
}

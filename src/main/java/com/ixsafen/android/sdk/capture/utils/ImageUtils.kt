/*
 * Turns camera data into images. A raw NV21 preview frame becomes an ARGB bitmap, and a JPEG still
 * becomes an upright JPEG cropped to a detected document frame. EXIF orientation constants are
 * also mapped to degrees of rotation.
 */
package com.ixsafen.android.sdk.capture.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.media.ExifInterface
import com.ixsafen.android.sdk.capture.ui.camera.DocumentDetectionFrame
import java.io.ByteArrayOutputStream

private const val JPEG_QUALITY = 95

class ImageUtils {

    class CroppedImage(val imageContent: ByteArray)

    /** Converts an NV21 camera frame of the given size into an ARGB bitmap. */
    fun decodeScaledResource(nv21: ByteArray, width: Int, height: Int): Bitmap {
        /**
         * Pixels are built in row order. nv21 must hold at least width*height*3/2 bytes, for
         * example 460800 bytes for 640x480.
         */
        val pixels = IntArray(width * height) { index ->
            val x = index % width
            val y = index / width
            val luma = nv21[index].toInt() and 0xFF
            // One interleaved V/U pair follows the luma plane for each 2x2 block of pixels.
            val chroma = width * height + (y / 2) * width + (x and 1.inv())
            // NV21 stores V before U, and each is centred on 128.
            val v = (nv21[chroma].toInt() and 0xFF) - 128
            val u = (nv21[chroma + 1].toInt() and 0xFF) - 128
            // This is the BT.601 conversion, and each channel is clamped to 0..255.
            Color.rgb(
                (luma + 1.402f * v).toInt().coerceIn(0, 255),
                (luma - 0.344f * u - 0.714f * v).toInt().coerceIn(0, 255),
                (luma + 1.772f * u).toInt().coerceIn(0, 255)
            )
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    /** Turns the JPEG upright by the frame's orientation and cuts out its cropped rectangle. */
    fun cropImage(jpeg: ByteArray, frame: DocumentDetectionFrame): CroppedImage {
        val picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)
        val rotation = Matrix().apply { postRotate(frame.frameOrientationInDegrees.toFloat()) }
        // Passing true filters the rotated pixels. At 90 or 270 degrees, the result's width and
        // height are swapped.
        val upright = Bitmap.createBitmap(picture, 0, 0, picture.width, picture.height, rotation, true)
        val rect = frame.croppedFrameRect
        // The rectangle is clamped into the rotated bitmap, so createBitmap never gets an area
        // outside it, and the width and height stay at least 1.
        val left = rect.left.coerceIn(0, upright.width - 1)
        val top = rect.top.coerceIn(0, upright.height - 1)
        val cropped = Bitmap.createBitmap(
            upright, left, top,
            rect.width.coerceIn(1, upright.width - left), rect.height.coerceIn(1, upright.height - top)
        )
        return CroppedImage(ByteArrayOutputStream().also { cropped.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }.toByteArray())
    }

    /**
     * Any other value, including normal and flipped orientations, counts as no rotation.
     */
    fun getExifOrientationDegrees(orientation: Int) = when (orientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90
        ExifInterface.ORIENTATION_ROTATE_180 -> 180
        ExifInterface.ORIENTATION_ROTATE_270 -> 270
        else -> 0
    }
}

package com.ixsafen.android.sdk.capture.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import com.ixsafen.android.sdk.capture.ui.camera.DocumentDetectionFrame
import java.io.ByteArrayOutputStream

private const val JPEG_QUALITY = 95

/** Turns, crops and decodes camera pictures. */
internal class ImageUtils {

    class CroppedImage(val imageContent: ByteArray)

    /** Turns the JPEG upright by the frame's orientation and cuts out its cropped rectangle. */
    fun cropImage(jpeg: ByteArray, frame: DocumentDetectionFrame): CroppedImage {
        val picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)
        val rotation = Matrix().apply { postRotate(frame.frameOrientationInDegrees.toFloat()) }
        val upright = Bitmap.createBitmap(picture, 0, 0, picture.width, picture.height, rotation, true)
        val rect = frame.croppedFrameRect
        val left = rect.left.coerceIn(0, upright.width - 1)
        val top = rect.top.coerceIn(0, upright.height - 1)
        val cropped = Bitmap.createBitmap(
            upright, left, top,
            rect.width.coerceIn(1, upright.width - left), rect.height.coerceIn(1, upright.height - top)
        )
        return CroppedImage(ByteArrayOutputStream().also { cropped.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }.toByteArray())
    }

    fun getExifOrientationDegrees(orientation: Int) = when (orientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90
        ExifInterface.ORIENTATION_ROTATE_180 -> 180
        ExifInterface.ORIENTATION_ROTATE_270 -> 270
        else -> 0
    }
}

// Stand-in for ML Kit's InputImage (Google ML Kit is not usable here): it holds the image that a
// detector stand-in reads, a bitmap or NV21 bytes with their size and rotation, or a camera frame.
package com.google.mlkit.vision.common

import android.graphics.Bitmap
import android.media.Image

class InputImage private constructor(
    val bitmap: Bitmap?,
    val nv21: ByteArray?,
    val width: Int,
    val height: Int,
    val rotationDegrees: Int,
    val mediaImage: Image? = null,
) {
    companion object {
        const val IMAGE_FORMAT_NV21 = 17

        @JvmStatic
        fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int) =
            InputImage(bitmap, null, bitmap.width, bitmap.height, rotationDegrees)

        /** Only [IMAGE_FORMAT_NV21] bytes are taken. */
        @JvmStatic
        fun fromByteArray(byteArray: ByteArray, width: Int, height: Int, rotationDegrees: Int, format: Int) =
            InputImage(null, byteArray, width, height, rotationDegrees)

        @JvmStatic
        fun fromMediaImage(image: Image, rotationDegrees: Int) =
            InputImage(null, null, image.width, image.height, rotationDegrees, image)
    }
}

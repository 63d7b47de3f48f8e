package com.ixsafen.android.sdk.capture.utils

import android.graphics.Bitmap
import android.graphics.Color

class ImageUtils {

    /** Converts an NV21 camera frame of the given size into an ARGB bitmap. */
    fun decodeScaledResource(nv21: ByteArray, width: Int, height: Int): Bitmap {
        val pixels = IntArray(width * height) { index ->
            val x = index % width
            val y = index / width
            val luma = nv21[index].toInt() and 0xFF
            // One interleaved V/U pair follows the luma plane for each 2x2 block of pixels.
            val chroma = width * height + (y / 2) * width + (x and 1.inv())
            val v = (nv21[chroma].toInt() and 0xFF) - 128
            val u = (nv21[chroma + 1].toInt() and 0xFF) - 128
            Color.rgb(
                (luma + 1.402f * v).toInt().coerceIn(0, 255),
                (luma - 0.344f * u - 0.714f * v).toInt().coerceIn(0, 255),
                (luma + 1.772f * u).toInt().coerceIn(0, 255)
            )
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }
}

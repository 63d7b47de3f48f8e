// Stand-in for ML Kit's barcode scanning (Google ML Kit is not usable here): the scanner hands
// the decoding of PDF417 codes to ZXing.
package com.google.mlkit.vision.barcode

import android.graphics.Bitmap
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.google.zxing.BinaryBitmap
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.pdf417.PDF417Reader

object BarcodeScanning {
    @JvmStatic
    fun getClient(options: BarcodeScannerOptions) = BarcodeScanner(options)
}

class BarcodeScannerOptions private constructor(val formats: Set<Int>) {
    class Builder {
        private var formats = emptySet<Int>()

        fun setBarcodeFormats(format: Int, vararg moreFormats: Int) = apply { formats = setOf(format, *moreFormats.toTypedArray()) }

        fun build() = BarcodeScannerOptions(formats)
    }
}

class BarcodeScanner internal constructor(private val options: BarcodeScannerOptions) {

    /** Finds every PDF417 code in the image (ZXing tries each rotation); none gives an empty list. */
    fun process(image: InputImage): Task<List<Barcode>> = try {
        // Only PDF417 is decoded, and the empty default options give no codes; ML Kit by default
        // reads every format.
        Tasks.forResult(if (Barcode.FORMAT_PDF417 in options.formats) decodePdf417(image) else emptyList())
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    private fun decodePdf417(image: InputImage): List<Barcode> {
        val source = image.bitmap?.let { RGBLuminanceSource(it.width, it.height, it.argbPixels()) }
            ?: PlanarYUVLuminanceSource(image.nv21, image.width, image.height, 0, 0, image.width, image.height, false)
        return try {
            PDF417Reader().decodeMultiple(BinaryBitmap(HybridBinarizer(source))).map { Barcode(it.text) }
        } catch (e: NotFoundException) {
            emptyList()
        }
    }

    private fun Bitmap.argbPixels() = IntArray(width * height).also { getPixels(it, 0, width, 0, 0, width, height) }
}

// Stand-in for ML Kit's text recognition (Google ML Kit is not usable here): the recognizer hands
// the image to Tesseract (Debian's libtesseract5 and tesseract-ocr-eng) through tess4j and splits
// what it reads into blocks, lines and words. It reads the characters of machine-readable zones,
// its one caller's text: upper-case letters, digits and '<'.
package com.google.mlkit.vision.text

import android.graphics.Bitmap
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import net.sourceforge.tess4j.Tesseract
import java.awt.image.BufferedImage
import java.io.Closeable

object TextRecognition {
    @JvmStatic
    fun getClient(options: TextRecognizerOptions) = TextRecognizer()
}

class TextRecognizerOptions private constructor() {
    class Builder {
        fun build() = TextRecognizerOptions()
    }
}

class TextRecognizer internal constructor() : Closeable {
    private val tesseract = Tesseract().apply {
        setDatapath(TESSDATA)
        setLanguage("eng")
        setVariable("tessedit_char_whitelist", "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789<")
    }

    /** Reads the text of a bitmap image. */
    fun process(image: InputImage): Task<Text> = try {
        // Unlike ML Kit, which completes its task later on a worker thread, this task is already
        // complete when returned.
        Tasks.forResult(Text(tesseract.doOCR(image.bitmap!!.toBufferedImage())))
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    override fun close() = Unit

    private fun Bitmap.toBufferedImage() = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB).also {
        val pixels = IntArray(width * height)
        getPixels(pixels, 0, width, 0, 0, width, height)
        it.setRGB(0, 0, width, height, pixels, 0, width)
    }

    private companion object {
        const val TESSDATA = "/usr/share/tesseract-ocr/5/tessdata"
    }
}

/** Blocks are split at blank lines and words at spaces. */
class Text(text: String) {
    val textBlocks = text.split(Regex("\n\\s*\n")).filter { it.isNotBlank() }.map { TextBlock(it) }

    class TextBlock(text: String) {
        val lines = text.lines().filter { it.isNotBlank() }.map { Line(it) }
    }

    class Line(text: String) {
        val elements = text.trim().split(Regex("\\s+")).map { Element(it) }
    }

    class Element(val text: String)
}

/*
 * Builds the frames the detector tests feed in. The images are a PDF417 code from ZXing or MRZ
 * text drawn in a monospaced font, both on a white AWT image. yuvFrame turns an image into NV21
 * bytes and jpegFrame into JPEG bytes, and both end in frame, which wraps the bytes in a
 * DocumentDetectionFrame with a crop and no rotation.
 */
package com.ixsafen.android.sdk.capture.detector

import com.google.zxing.BarcodeFormat
import com.google.zxing.pdf417.PDF417Writer
import com.ixsafen.android.sdk.capture.ui.camera.DocumentDetectionFrame
import com.ixsafen.android.sdk.capture.ui.camera.Frame
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/** Document frames that the detector tests and the example make: a PDF417 code or MRZ lines on white. */
object DetectorFrames {
    const val PASSPORT_MRZ = "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<\nL898902C36UTO7408122F1204159ZE184226B<<<<<10"

    fun pdf417(text: String): BufferedImage {
        // 640 by 240 is the size asked of the writer; the image below uses the matrix's own width
        // and height.
        val matrix = PDF417Writer().encode(text, BarcodeFormat.PDF_417, 640, 240)
        return whiteImage(matrix.width, matrix.height).apply {
            // setRGB with 0 paints the pixel black wherever the matrix bit is set.
            for (y in 0 until height) for (x in 0 until width) if (matrix[x, y]) setRGB(x, y, 0)
        }
    }

    /** The lines in a 30 px monospaced font, from (20, 180) down, on a 1000x300 image. */
    fun mrz(text: String): BufferedImage = whiteImage(1000, 300).apply {
        createGraphics().run {
            color = Color.BLACK
            font = Font(Font.MONOSPACED, Font.PLAIN, 30)
            // The lines have baselines 50 px apart, so a two-line MRZ sits at y 180 and 230.
            text.lines().forEachIndexed { index, line -> drawString(line, 20, 180 + index * 50) }
        }
    }

    fun whiteImage(width: Int, height: Int) = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB).apply {
        createGraphics().run { color = Color.WHITE; fillRect(0, 0, width, height) }
    }

    /** A real-time frame: the image's luma plane, then neutral chroma. */
    fun yuvFrame(image: BufferedImage, crop: Frame = Frame(image.width, image.height, 0, 0)): DocumentDetectionFrame {
        // NV21 holds width * height luma bytes, then half that many interleaved chroma bytes. For
        // 320 by 240 that is 76800 + 38400 = 115200. Filling with 128 leaves the chroma neutral.
        val nv21 = ByteArray(image.width * image.height * 3 / 2) { 128.toByte() }
        // toByte keeps the low byte of the packed RGB value, which for these black and white
        // images is 0 or 255 and serves as the luma.
        for (y in 0 until image.height) for (x in 0 until image.width) nv21[y * image.width + x] = image.getRGB(x, y).toByte()
        return frame(nv21, image.width, image.height, crop)
    }

    fun jpegFrame(image: BufferedImage) =
        frame(ByteArrayOutputStream().also { ImageIO.write(image, "jpg", it) }.toByteArray(), image.width, image.height)

    fun frame(data: ByteArray, width: Int, height: Int, crop: Frame = Frame(width, height, 0, 0)) =
        DocumentDetectionFrame(data, width, height, width, height, crop, frameOrientationInDegrees = 0)
}

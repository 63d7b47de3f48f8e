/*
 * Builds a PDF417 frame encoding "DAQ D1234567" and an MRZ frame from PASSPORT_MRZ, then
 * subscribes to each detector's result with test(). It idles the main looper before reading the
 * values, and it prints rather than asserts.
 */
package examples

import android.os.Looper
import com.ixsafen.android.sdk.capture.detector.DetectorFrames
import com.ixsafen.android.sdk.capture.detector.barcode.BarcodeDetector
import com.ixsafen.android.sdk.capture.detector.mrz.MRZDetector
import com.ixsafen.android.sdk.capture.ui.camera.Frame
import com.ixsafen.android.sdk.capture.validation.DocumentCodeValidator
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Runs the PDF417 and MRZ detectors on frames it makes and prints what they answer. */
@RunWith(RobolectricTestRunner::class)
class DetectorsExample {
    @Test
    fun run() {
        val barcode = BarcodeDetector().detect(DetectorFrames.yuvFrame(DetectorFrames.pdf417("DAQ D1234567"))).test()
        val mrzFrame = DetectorFrames.yuvFrame(DetectorFrames.mrz(DetectorFrames.PASSPORT_MRZ), Frame(960, 140, 20, 140))
        val mrz = MRZDetector().detect(mrzFrame, DocumentCodeValidator()).test()
        // Runs pending main-looper tasks so any results delivered there appear in values().
        shadowOf(Looper.getMainLooper()).idle()
        println("PDF417 frame: ${barcode.values()}")
        println("MRZ frame ${DetectorFrames.PASSPORT_MRZ.lines()}: valid = ${mrz.values()}")
    }
}

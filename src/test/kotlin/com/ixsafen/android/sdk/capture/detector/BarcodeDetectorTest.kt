/*
 * Runs BarcodeDetector on frames from DetectorFrames and checks the result it emits. A PDF417 code
 * is read both from a realtime NV21 frame and from a still JPEG. A blank image, bytes that are no
 * image, or an empty array all give a result that is valid but has no text.
 */
package com.ixsafen.android.sdk.capture.detector

import android.os.Looper
import com.ixsafen.android.sdk.capture.detector.barcode.BarcodeDetector
import com.ixsafen.android.sdk.capture.detector.DetectorFrames.frame
import com.ixsafen.android.sdk.capture.detector.DetectorFrames.jpegFrame
import com.ixsafen.android.sdk.capture.detector.DetectorFrames.pdf417
import com.ixsafen.android.sdk.capture.detector.DetectorFrames.whiteImage
import com.ixsafen.android.sdk.capture.detector.DetectorFrames.yuvFrame
import com.ixsafen.android.sdk.capture.ui.camera.DocumentDetectionFrame
import com.ixsafen.android.sdk.capture.validation.device.BarcodeValidationResult
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BarcodeDetectorTest {
    private val detector = BarcodeDetector()

    private fun detect(frame: DocumentDetectionFrame, isRealtimeAnalysis: Boolean) =
        detector.detect(frame, isRealtimeAnalysis).test().also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun readsPdf417FromRealtimeYuvAndStillJpegFrames() {
        val code = pdf417("DAQ D1234567\nDCS ERIKSSON")
        detect(yuvFrame(code), isRealtimeAnalysis = true).assertValue(BarcodeValidationResult("DAQ D1234567\nDCS ERIKSSON", true))
        // The same code image is JPEG-encoded here, and isRealtimeAnalysis is false for this still
        // frame.
        detect(jpegFrame(code), isRealtimeAnalysis = false).assertValue(BarcodeValidationResult("DAQ D1234567\nDCS ERIKSSON", true))
    }

    @Test
    fun frameWithoutBarcodeOrUnreadableFrameGivesOmittedResult() {
        // The omitted result is built with only valid = true, so these frames do not fail
        // validation even though nothing is read.
        val omitted = BarcodeValidationResult(valid = true)
        detect(yuvFrame(whiteImage(320, 240)), isRealtimeAnalysis = true).assertValue(omitted)
        detect(frame(byteArrayOf(1, 2, 3), 320, 240), isRealtimeAnalysis = false).assertValue(omitted)
        // An empty data array still gives the omitted result rather than an error.
        detect(frame(ByteArray(0), 320, 240), isRealtimeAnalysis = true).assertValue(omitted)
    }
}

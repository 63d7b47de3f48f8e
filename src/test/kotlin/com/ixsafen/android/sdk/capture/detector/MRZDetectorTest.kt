/*
 * Checks MRZDetector on MRZ text drawn by DetectorFrames, cropped by an outer frame given as
 * width, height, left and top. A crop over the text reads and validates the code, both for the
 * passport lines and for 30-character identity-card lines. A crop over the top of the document
 * finds nothing.
 */
package com.ixsafen.android.sdk.capture.detector

import android.os.Looper
import com.ixsafen.android.sdk.capture.detector.DetectorFrames.PASSPORT_MRZ
import com.ixsafen.android.sdk.capture.detector.DetectorFrames.mrz
import com.ixsafen.android.sdk.capture.detector.DetectorFrames.yuvFrame
import com.ixsafen.android.sdk.capture.detector.mrz.MRZDetector
import com.ixsafen.android.sdk.capture.ui.camera.Frame
import com.ixsafen.android.sdk.capture.validation.DocumentCodeValidator
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MRZDetectorTest {

    @Test
    fun readsTheMrzInsideTheOuterFrameAndValidatesIt() {
        // Each call builds a new detector, so no state from an earlier call affects the result.
        fun detect(crop: Frame, code: String = PASSPORT_MRZ) = MRZDetector().detect(yuvFrame(mrz(code), crop), DocumentCodeValidator()).test()
            .also { shadowOf(Looper.getMainLooper()).idle() }

        // This crop spans y 140 to 280, which holds both text lines drawn at baselines 180 and
        // 230.
        detect(Frame(width = 960, height = 140, left = 20, top = 140)).assertValue(true)
        // The outer frame over the top of the document holds no MRZ.
        detect(Frame(width = 960, height = 120, left = 20, top = 0)).assertValue(false)
        // An identity card's (TD1) MRZ lines are 30 characters long.
        detect(Frame(width = 960, height = 140, left = 20, top = 140), "I<UTOD231458907ABC<<<<<<<<<<<<\n7408122F1204159UTO<<<<<<<<<<<1")
            .assertValue(true)
    }
}

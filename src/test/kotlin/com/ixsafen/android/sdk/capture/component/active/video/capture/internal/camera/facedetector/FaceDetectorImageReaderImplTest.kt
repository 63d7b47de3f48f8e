/*
 * Feeds pictures through the CameraFrames shadow into FaceDetectorImageReaderImpl and checks what
 * reaches the detector. post queues a picture together with a frame on the reader's surface, then
 * idles the main looper, so each frame is handled before the next call. The first test wires a
 * real FaceDetectorImpl for an upright front camera and reads its results in order. The second
 * swaps in a recording detector to check which frames the reader passes on.
 */
package com.ixsafen.android.sdk.capture.component.active.video.capture.internal.camera.facedetector

import android.media.Image
import android.os.Looper
import com.ixsafen.android.sdk.capture.component.active.video.capture.internal.camera.facedetector.CameraFrames.Picture
import com.ixsafen.android.sdk.capture.component.active.video.capture.internal.camera.util.CameraRotationUtil
import com.ixsafen.android.sdk.capture.internal.util.IxsafenRectF
import com.ixsafen.android.sdk.capture.testSchedulers
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CameraFrames::class])
class FaceDetectorImageReaderImplTest {

    private fun post(reader: FaceDetectorImageReader, picture: Picture?) {
        CameraFrames.post(reader.surface, picture)
        // Idling runs whatever the post left queued on the main looper before the test inspects
        // results or captured frames.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun givesOneResultForEachFrameWithTheFaceMirrored() {
        // The trampoline schedulers from testSchedulers make detection results arrive before post
        // returns.
        val detector = FaceDetectorImpl(CameraRotationUtil(CameraFrames.frontCamera()), testSchedulers())
        val reader = FaceDetectorImageReaderImpl(CameraFrames.portraitFrames, detector)
        val results = mutableListOf<FaceDetectorResult>()
        detector.resultObservable.subscribe { results += it }

        // a frame the detector fails on does not end the results
        post(reader, null)
        post(reader, Picture(480, 640, faceX = 180, faceY = 320))
        post(reader, Picture(480, 640))

        // A null picture gives a frame without planes, and the detector's failure on it shows up
        // as an Error result.
        assertTrue(results[0] is FaceDetectorResult.Error)
        val detected = results[1] as FaceDetectorResult.FaceDetected
        // inputRect spans the whole 480 by 640 portrait frame, which the upright sensor needs no
        // turn for.
        assertEquals(IxsafenRectF(0f, 0f, 480f, 640f), detected.inputRect)
        // drawn around x 180 of the frame, so around 480 - 180 once mirrored
        assertEquals(300f, (detected.faceRect.left + detected.faceRect.right) / 2, 20f)
        assertEquals(320f, (detected.faceRect.top + detected.faceRect.bottom) / 2, 20f)
        // The plain grey picture gives exactly one more result, FaceNotDetected.
        assertEquals(listOf(FaceDetectorResult.FaceNotDetected), results.drop(2))
    }

    @Test
    fun handsOnOnlyTheLatestFrameAndOnlyWhileTheDetectorIsReady() {
        // The fake detector records every image handed to it, and its ready flag decides what
        // isReady reports.
        val detector = object : FaceDetector {
            var ready = false
            val frames = mutableListOf<Image>()
            override val isReady get() = ready
            override val resultObservable = Observable.never<FaceDetectorResult>()
            override fun process(image: Image) { frames += image }
            override fun close() = Unit
        }
        val reader = FaceDetectorImageReaderImpl(CameraFrames.portraitFrames, detector)

        post(reader, Picture(480, 640))
        // The first frame arrives while the detector is not ready and is not handed on.
        assertEquals(0, detector.frames.size)

        detector.ready = true
        post(reader, Picture(480, 640))
        // Exactly one image arrives, and its timestamp of 2 shows that it is the frame posted
        // after ready was set, not the earlier one.
        assertEquals(listOf(2L), detector.frames.map { it.timestamp })
    }
}

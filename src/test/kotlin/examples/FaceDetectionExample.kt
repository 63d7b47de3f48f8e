/*
 * Installs the CameraFrames shadow, builds a face detector for the front camera with test
 * schedulers, and wraps it in an image reader over portraitFrames. One subscription to the
 * detector's results prints each result. Each labelled picture is posted to the reader's surface,
 * and the main looper is idled so its result prints under its label. The reader is closed, then
 * the detector.
 */
package examples

import android.os.Looper
import com.ixsafen.android.sdk.capture.component.active.video.capture.internal.camera.facedetector.CameraFrames
import com.ixsafen.android.sdk.capture.component.active.video.capture.internal.camera.facedetector.CameraFrames.Picture
import com.ixsafen.android.sdk.capture.component.active.video.capture.internal.camera.facedetector.FaceDetectorImageReaderImpl
import com.ixsafen.android.sdk.capture.component.active.video.capture.internal.camera.facedetector.FaceDetectorImpl
import com.ixsafen.android.sdk.capture.component.active.video.capture.internal.camera.facedetector.FaceDetectorResult
import com.ixsafen.android.sdk.capture.component.active.video.capture.internal.camera.util.CameraRotationUtil
import com.ixsafen.android.sdk.capture.testSchedulers
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Feeds camera frames with and without a face through the face detector's image reader and prints the results. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CameraFrames::class])
class FaceDetectionExample {

    @Test
    fun run() {
        val detector = FaceDetectorImpl(CameraRotationUtil(CameraFrames.frontCamera()), testSchedulers())
        val reader = FaceDetectorImageReaderImpl(CameraFrames.portraitFrames, detector)
        // A FaceDetected result prints in full; any other result prints only its class name.
        detector.resultObservable.subscribe { println("  -> " + if (it is FaceDetectorResult.FaceDetected) it else it.javaClass.simpleName) }

        for ((frame, picture) in listOf(
            "480x640 frame with a face drawn around (180, 320)" to Picture(480, 640, faceX = 180, faceY = 320),
            "480x640 frame without a face" to Picture(480, 640),
        )) {
            println(frame)
            CameraFrames.post(reader.surface, picture)
            // Idling after each post lets the picture's result print before the next label.
            shadowOf(Looper.getMainLooper()).idle()
        }
        reader.close()
        detector.close()
    }
}

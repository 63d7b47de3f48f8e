// Stand-in for Google ML Kit's face detection (com.google.mlkit:face-detection), which is not usable
// here: only the members the SDK calls. The detection is handed to OpenCV (org.openpnp:opencv, with
// native libraries for Arm and x86) and the frontal face Haar cascade of Debian's opencv-data package.
// It finds upright, roughly frontal faces and gives their bounds; it does not estimate how far the head
// is turned, so headEulerAngleY is always 0, and the options change nothing.
package com.google.mlkit.vision.face

import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import nu.pattern.OpenCV
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.MatOfRect
import org.opencv.objdetect.CascadeClassifier
import java.io.Closeable
import java.util.concurrent.Callable
import java.util.concurrent.Executor

class Face(val boundingBox: Rect, val headEulerAngleY: Float)

class FaceDetectorOptions private constructor() {
    class Builder {
        fun setPerformanceMode(mode: Int) = this
        fun setLandmarkMode(mode: Int) = this
        fun setClassificationMode(mode: Int) = this
        fun setContourMode(mode: Int) = this
        fun build() = FaceDetectorOptions()
    }

    companion object {
        const val PERFORMANCE_MODE_FAST = 1
        const val LANDMARK_MODE_NONE = 1
        const val CLASSIFICATION_MODE_NONE = 1
        const val CONTOUR_MODE_NONE = 1
    }
}

object FaceDetection {
    fun getClient(options: FaceDetectorOptions) = FaceDetector()
}

class FaceDetector internal constructor() : Closeable {

    init {
        OpenCV.loadLocally()
    }

    private val classifier = CascadeClassifier(CASCADE)

    /** Detects on the calling thread; the task's listeners run on the main thread, as ML Kit's do. */
    fun process(image: InputImage): Task<List<Face>> = Tasks.call(Executor(Runnable::run), Callable { detect(image) })

    private fun detect(image: InputImage): List<Face> {
        check(!classifier.empty()) { "No face cascade at $CASCADE (Debian's opencv-data)" }
        // Bitmap and byte-array images fail here, while ML Kit's detector takes them too.
        val frame = requireNotNull(image.mediaImage) { "Only camera frames are supported" }
        val luma = requireNotNull(frame.planes?.firstOrNull()) { "The frame has no pixel data" }
        val gray = Mat(frame.height, frame.width, CvType.CV_8UC1)
        val row = ByteArray(frame.width)
        for (y in 0 until frame.height) {
            luma.buffer.position(y * luma.rowStride)
            luma.buffer.get(row)
            gray.put(y, 0, row)
        }
        val upright = when (image.rotationDegrees) {
            90 -> Core.ROTATE_90_CLOCKWISE
            180 -> Core.ROTATE_180
            270 -> Core.ROTATE_90_COUNTERCLOCKWISE
            else -> null
        }?.let { code -> Mat().also { Core.rotate(gray, it, code) } } ?: gray
        val found = MatOfRect()
        classifier.detectMultiScale(upright, found)
        gray.release()
        upright.release()
        return found.toArray().map { Face(Rect(it.x, it.y, it.x + it.width, it.y + it.height), 0f) }
    }

    override fun close() = Unit

    private companion object {
        const val CASCADE = "/usr/share/opencv4/haarcascades/haarcascade_frontalface_default.xml"
    }
}

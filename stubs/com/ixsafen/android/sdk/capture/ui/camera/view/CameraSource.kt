/*
 * Stand-in for the device camera, which cannot be had here. It has one back camera with a
 * landscape sensor: while its preview runs it hands on blank NV21 frames five times a second,
 * a still picture is a plain grey JPEG, and a recording writes a small real MP4 file
 * (sample.mp4 beside this file). The torch mode is only kept.
 */
package com.ixsafen.android.sdk.capture.ui.camera.view

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import com.ixsafen.android.sdk.capture.ui.camera.TorchMode
import java.io.ByteArrayOutputStream
import java.io.File

private const val FRAME_INTERVAL_MS = 200L
private const val JPEG_QUALITY = 90

internal class CameraSource {

    class TakePictureException(message: String) : Exception(message)

    val frameWidth = 640
    val frameHeight = 480
    val frameRotation = 90
    var torchMode = TorchMode.AUTO
    var frameCallback: ((ByteArray, Int, Int, Int) -> Unit)? = null
    var isPreviewRunning = false
        private set
    var isForVideo = false
        private set

    private val handler = Handler(Looper.getMainLooper())
    private val frame = ByteArray(frameWidth * frameHeight * 3 / 2)
    private var recordingFile: File? = null
    private val nextFrame = object : Runnable {
        override fun run() {
            frameCallback?.invoke(frame, frameWidth, frameHeight, frameRotation)
            handler.postDelayed(this, FRAME_INTERVAL_MS)
        }
    }

    /** There is no front camera. */
    fun open(front: Boolean) = !front

    fun startPreview(forVideo: Boolean) {
        isForVideo = forVideo
        if (isPreviewRunning) return
        isPreviewRunning = true
        handler.post(nextFrame)
    }

    fun stopPreview() {
        isPreviewRunning = false
        handler.removeCallbacks(nextFrame)
    }

    fun release() {
        stopPreview()
        frameCallback = null
    }

    fun takePicture(width: Int, height: Int): ByteArray {
        if (!isPreviewRunning) throw TakePictureException("The preview is not running")
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF808080.toInt()) }
        return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }.toByteArray()
    }

    fun startRecording(file: File) {
        recordingFile = file
    }

    fun stopRecording() {
        val file = recordingFile ?: return
        recordingFile = null
        CameraSource::class.java.getResourceAsStream("sample.mp4")!!.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
    }
}

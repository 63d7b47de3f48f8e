package com.ixsafen.android.sdk.capture.ui.camera.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.ixsafen.android.sdk.capture.ui.camera.CameraWrapper
import com.ixsafen.android.sdk.capture.ui.camera.MediaCaptureCallback
import com.ixsafen.android.sdk.capture.ui.camera.capture.VideoCaptureConfig
import com.ixsafen.android.sdk.capture.ui.camera.exception.UnknownCameraException
import java.io.File

/**
 * Shows the camera's preview and runs its camera: preview frames, still pictures and one video
 * recording at a time, which ends on request, on the recording's time limit, or when the camera
 * stops.
 */
internal class CameraSourcePreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    internal val cameraSource = CameraSource()
    internal var listener: CameraWrapper.CameraWrapperListener? = null
    internal var isFront = false

    private var recordingCallback: MediaCaptureCallback? = null
    private var recordingPath: String? = null
    /**
     * Posted for the configured duration. It only notifies the callback and leaves the recording
     * running; finishRecording or stop must still end it.
     */
    private val recordingTimeout = Runnable { recordingCallback?.onVideoTimeoutExceeded() }

    val previewWidth: Int get() = width
    val previewHeight: Int get() = height
    /**
     * True from startVideo until endRecording clears the callback.
     */
    val isRecording: Boolean get() = recordingCallback != null

    /** Opens the camera for the preview and tells the listener whether it is there. */
    fun setupTextureView() {
        // IllegalStateException is a RuntimeException, so its catch must come first. Otherwise a
        // busy camera would be reported as an unknown error.
        try {
            if (cameraSource.open(isFront)) listener?.onCameraPreviewAvailable() else listener?.onCameraNotFound()
        } catch (e: IllegalStateException) {
            listener?.onCameraUnavailable()
        } catch (e: RuntimeException) {
            listener?.onUnknownCameraError(UnknownCameraException(e))
        }
    }

    /** A running recording goes on: the camera is already started for it. */
    fun start(forVideo: Boolean, videoConfig: VideoCaptureConfig?) {
        if (!isRecording) cameraSource.startPreview(forVideo)
    }

    fun setFrameCallback(callback: (data: ByteArray, width: Int, height: Int, rotation: Int) -> Unit) {
        cameraSource.frameCallback = callback
    }

    /** [fromVideoStream] takes the picture from the preview stream, as while a video records. */
    fun takePicture(shutterCallback: Runnable?, callback: MediaCaptureCallback, fromVideoStream: Boolean) = post {
        // Queued on the view's thread, so both callbacks arrive on the UI thread.
        try {
            shutterCallback?.run()
            // Stills of the full sensor are twice the size of the stream's frames.
            val scale = if (fromVideoStream) 1 else 2
            // For example, 640x480 stream frames give a 1280x960 still, or 640x480 when taken from
            // the video stream.
            val width = cameraSource.frameWidth * scale
            val height = cameraSource.frameHeight * scale
            callback.onPictureCaptured(cameraSource.takePicture(width, height), width, height)
        } catch (e: CameraSource.TakePictureException) {
            callback.onErrorTakingPicture(e)
        }
    }

    fun startVideo(callback: MediaCaptureCallback, outputFilePath: String, config: VideoCaptureConfig) {
        // The recording starts before any state is stored. If it throws, isRecording stays false
        // and no timeout is posted.
        cameraSource.startRecording(File(outputFilePath))
        recordingCallback = callback
        recordingPath = outputFilePath
        // postDelayed takes milliseconds, so videoRecordingDuration is read as milliseconds.
        postDelayed(recordingTimeout, config.videoRecordingDuration)
    }

    fun finishRecording(success: Boolean) {
        // Does nothing when no recording runs. recordingPath is not cleared, so it still holds
        // this recording's path.
        val callback = endRecording() ?: return
        callback.onVideoCaptured(success, recordingPath)
    }

    fun stop() {
        // A running recording is cancelled first, so its callback hears onVideoCanceled before the
        // preview stops.
        endRecording()?.onVideoCanceled()
        cameraSource.stopPreview()
    }

    fun release() = cameraSource.release()

    /**
     * Returns the callback once; a second call finds null. The timeout is removed so it cannot
     * fire for an ended recording.
     */
    private fun endRecording(): MediaCaptureCallback? = recordingCallback?.also {
        removeCallbacks(recordingTimeout)
        recordingCallback = null
        cameraSource.stopRecording()
    }
}

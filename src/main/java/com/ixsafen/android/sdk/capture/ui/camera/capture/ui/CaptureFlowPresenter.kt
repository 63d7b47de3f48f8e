/*
 * Connects a capture screen to the camera and to a capture flow chosen from the launching Intent.
 * The expected call order is setUp, then start, then permissionHasGranted, which starts that flow.
 * After that the flow changes the camera by passing a CameraRequirements value to
 * updateCameraRequirement. Camera callbacks come back through CameraWrapperListener: preview
 * frames are cropped to the overlay limits and passed to the flow, and captured photos are cropped
 * and written to the captured-files directory. The camera is set up from two inputs that can
 * arrive in either order: the overlay metrics and the preview-available callback. During video
 * capture, a timer on the schedulers provider watches free storage and ends the recording early if
 * space runs out.
 */
package com.ixsafen.android.sdk.capture.ui.camera.capture.ui

import android.content.Intent

import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.internal.util.SchedulersProvider
import com.ixsafen.android.sdk.capture.internal.util.logging.Timber
import com.ixsafen.android.sdk.capture.ui.camera.CameraWrapper
import com.ixsafen.android.sdk.capture.ui.camera.DocumentDetectionFrame
import com.ixsafen.android.sdk.capture.ui.camera.Exif
import com.ixsafen.android.sdk.capture.ui.camera.Frame
import com.ixsafen.android.sdk.capture.ui.camera.OverlayMetrics
import com.ixsafen.android.sdk.capture.ui.camera.TorchMode
import com.ixsafen.android.sdk.capture.ui.camera.capture.VideoCaptureConfig
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.BaseFlow
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.CameraRequirements
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.FlowFinder
import com.ixsafen.android.sdk.capture.ui.camera.exception.UnknownCameraException
import com.ixsafen.android.sdk.capture.ui.camera.liveness.LivenessInteractor
import com.ixsafen.android.sdk.capture.ui.camera.view.CameraSourcePreview
import com.ixsafen.android.sdk.capture.utils.ImageUtils
import com.ixsafen.android.sdk.capture.utils.rxDispose

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

internal class CaptureFlowPresenter(
    private val livenessInteractor: LivenessInteractor,
    private val imageUtils: ImageUtils,
    private val schedulersProvider: SchedulersProvider,
) : CameraWrapper.CameraWrapperListener {

    /**
     * Assigned in setUp; any method that touches view before setUp throws because the property is
     * still uninitialized.
     */
    private lateinit var view: CaptureFlow

    private lateinit var cameraWrapper: CameraWrapper
    private lateinit var flowFinder: FlowFinder
    /**
     * Assigned in start(intent); until then getCurrentFlow returns null, and other members that
     * use it throw.
     */
    private lateinit var currentFlow: BaseFlow
    /**
     * Holds the storage poll, which is disposed at each new start, on video completion, on stop
     * and on stopVideoRecording.
     */
    private var storageThresholdDisposable: Disposable? = null

    /**
     * Kept so that onCameraPreviewAvailable can configure the camera if the metrics arrived before
     * the preview was ready.
     */
    private var overlayMetrics: OverlayMetrics? = null
    /**
     * Set true by onCameraPreviewAvailable and false by the public stopCamera(); while it is
     * false, updateCameraState only records the requirement and does nothing else.
     */
    private var cameraPreviewAvailable: Boolean = false
    /**
     * Starts as None and is changed only through updateCameraRequirement, so readers always see
     * the last requirement applied or queued.
     */
    var cameraRequirement: CameraRequirements = CameraRequirements.None()
        private set

    fun getCurrentFlow(): BaseFlow? = if (::currentFlow.isInitialized) currentFlow else null

    /**
     * Builds the same path that onPictureCaptured writes to: the captured-files directory plus the
     * flow's captureFilename.
     */
    fun getOutputFilePath() = view.getCapturedFilesDir().let {
        File(it, currentFlow.captureFilename).absolutePath
    }

    fun setMeasuredFrameRectangles(overlayMetrics: OverlayMetrics) {
        // Get coordinates and vertical/horizontal weights to know the capture area and be able
        // to accurately process camera frames:
        this.overlayMetrics = overlayMetrics

        // Preview limits are set on every call, even before the preview exists, so that
        // onNextFrame and onPictureCaptured can crop as soon as frames arrive.
        cameraWrapper.setPreviewLimits(
            overlayMetrics.visibleCaptureRect,
            overlayMetrics.realCaptureRect,
        )

        // If camera preview is available, apply sizes immediately.
        if (cameraPreviewAvailable) {
            with(overlayMetrics) {
                cameraWrapper.configureCamera(
                    horizontalWeight = bigHorizontalWeight,
                    verticalWeight = verticalWeight,
                )
            }
        }
    }

    fun setUp(
        view: CaptureFlow,
        flowFinder: FlowFinder,
        cameraPreview: CameraSourcePreview,
    ) {
        this.view = view

        this.flowFinder = flowFinder

        this.cameraWrapper = CameraWrapper(cameraPreview, this)
        // The wrapper is always created for the back camera.
        cameraWrapper.setIsFront(false)
    }

    fun start(intent: Intent) {
        currentFlow = flowFinder.findFlow(intent)
        // Registering the flow as a lifecycle observer lets it react to the activity's lifecycle
        // for as long as it runs.
        view.getActivityLifecycle().addObserver(currentFlow)

        view.requestForPermissions(currentFlow.requiredPermissions)
    }

    /**
     * A custom exception is received from the [CameraWrapper].
     */
    override fun onUnknownCameraError(exception: UnknownCameraException) {
        val intent = Intent().putExtra("ixsafen_exception_result", exception)
        // Result code -2 carries the camera exception back to the caller under
        // "ixsafen_exception_result".
        view.finishActivityWithResult(-2, intent)
    }

    /**
     * A camera with the desired facing could not be found.
     */
    override fun onCameraNotFound() {
        view.showMessage(
            R.string.ixsafen_generic_error_title,
            R.string.ixsafen_generic_error_camera_unavailable,
        ) {
            view.finishActivity()
        }
    }

    /**
     * A successful binding was performed and the preview is available.
     */
    override fun onCameraPreviewAvailable() {
        // Set before updateCameraState runs, because that method returns early while the flag is
        // false.
        cameraPreviewAvailable = true

        overlayMetrics?.let { metrics ->
            // OverlayMetrics are available, configure the camera
            cameraWrapper.configureCamera(
                horizontalWeight = metrics.bigHorizontalWeight,
                verticalWeight = metrics.verticalWeight,
            )
        }

        // update camera state as per UI requirement
        updateCameraState(cameraRequirement)
    }

    /**
     * A successful binding was performed but the camera is being used by another app.
     */
    override fun onCameraUnavailable() {
        view.showMessage(
            R.string.ixsafen_generic_error_title,
            R.string.ixsafen_generic_error_camera_used_by_other_app,
        ) {
            view.finishActivity()
        }
    }

    override fun onNextFrame(
        data: ByteArray,
        width: Int,
        height: Int,
        rotation: Int,
    ) {
        // Both limits come from setPreviewLimits, so frames are dropped until
        // setMeasuredFrameRectangles has been called at least once.
        val croppedRect = cameraWrapper.getOuterPreviewLimitsFrame()
        val innerRect = cameraWrapper.getInnerPreviewLimitsFrame()

        if (innerRect != null && croppedRect != null) {
            val documentDetectionFrame = DocumentDetectionFrame(
                frameData = data,
                dataWidth = width,
                dataHeight = height,
                viewFinderWidth = view.getCameraViewMetrics().first,
                viewFinderHeight = view.getCameraViewMetrics().second,
                croppedFrameRect = croppedRect,
                innerFrameRect = innerRect,
                frameOrientationInDegrees = rotation,
            )
            currentFlow.processCameraFrame(documentDetectionFrame)
        }
    }

    fun onPictureCaptured(
        jpegData: ByteArray,
        pictureWidth: Int,
        pictureHeight: Int,
    ) {
        // The photo is cropped only when outer limits exist; otherwise the raw JPEG bytes are
        // saved as they are.
        val outputImage = cameraWrapper.getOuterPreviewLimits()?.let { rectF ->
            val zoomFactor = cameraWrapper.getZoomFactor(
                frameWidth = pictureHeight,
                frameHeight = pictureWidth,
            )
            // Each preview coordinate is shifted by its offset and then divided by the zoom
            // factor. For example, a rect 800 wide at left 100, with a horizontal offset of 20 and
            // a zoom factor of 0.5, becomes width 1600 and left 240.
            val croppedRect = Frame(
                width = (rectF.width() / zoomFactor).toInt(),
                height = (rectF.height() / zoomFactor).toInt(),
                left = ((rectF.left + cameraWrapper.getHorizontalOffset(
                    frameWidth = pictureHeight,
                    frameHeight = pictureWidth,
                )) / zoomFactor).toInt(),
                top = ((rectF.top + cameraWrapper.getVerticalOffset(
                    frameWidth = pictureHeight,
                    frameHeight = pictureWidth,
                )) / zoomFactor).toInt(),
            )

            val documentDetectionFrame = DocumentDetectionFrame(
                frameData = jpegData,
                dataWidth = pictureWidth,
                dataHeight = pictureHeight,
                viewFinderWidth = pictureWidth,
                viewFinderHeight = pictureHeight,
                croppedFrameRect = croppedRect,
                // other props must be null as we don't do detection here
                frameOrientationInDegrees = imageUtils.getExifOrientationDegrees(
                    Exif.exifOrientationIdentifier(jpegData)
                ),
            )
            imageUtils.cropImage(jpegData, documentDetectionFrame).imageContent
        } ?: jpegData

        val capturedImage = File(
            view.getCapturedFilesDir(),
            currentFlow.captureFilename,
        )
        // A failed write is only logged; the flow is still told that an image was captured, so the
        // file at getOutputFilePath may be missing.
        try {
            FileOutputStream(capturedImage.path).use {
                it.write(outputImage)
            }
        } catch (e: IOException) {
            Timber.e("Failed saving image")
        }

        currentFlow.onImageCaptured()
    }

    fun cleanUpCaptureSession(vararg filePrefix: String) {
        val prefixList = filePrefix.toList()
        // Deletes every file whose name starts with any given prefix, ignoring case; for example,
        // prefix "doc" matches "DOC_front.jpg". The delete results are not checked.
        view.getCapturedFilesDir()
            .listFiles { _, name ->
                return@listFiles prefixList
                    .find { name.startsWith(prefix = it, ignoreCase = true) } != null
            }
            .map { it.delete() }
    }

    fun onVideoCaptured(isSuccess: Boolean, fileName: String?) {
        // Stops the storage poll before telling the flow, so a late poll hit cannot finish an
        // already-ended recording.
        storageThresholdDisposable.rxDispose()
        currentFlow.onVideoCaptured()
    }

    fun permissionHasGranted() {
        startFlow()
    }

    fun updateCameraRequirement(cameraRequirements: CameraRequirements) {
        // Uses == equality, so passing a requirement equal to the current one does not restart or
        // reconfigure the camera.
        if (cameraRequirement == cameraRequirements) {
            // Requirement not changed
            return
        }
        cameraRequirement = cameraRequirements
        updateCameraState(cameraRequirements)
    }

    fun stop() {
        // Calls the private overload directly, so the camera is stopped and released while
        // cameraRequirement and cameraPreviewAvailable keep their values.
        stopCamera(CameraRequirements.None())
        storageThresholdDisposable.rxDispose()
    }

    fun stopCamera() {
        // Goes through updateCameraRequirement, so the camera is released only if the preview is
        // available and the requirement was not already None; the flag is cleared afterwards.
        updateCameraRequirement(CameraRequirements.None())
        cameraPreviewAvailable = false
    }

    fun stopVideoRecording(isSuccess: Boolean) {
        storageThresholdDisposable.rxDispose()
        cameraWrapper.setTorchMode(TorchMode.OFF)
        // finishRecording is called only while the wrapper reports that it is recording.
        if (cameraWrapper.isRecording) {
            cameraWrapper.finishRecording(isSuccess)
        }
    }

    fun startVideoRecording() {
        (cameraRequirement as? CameraRequirements.VideoCapture)?.apply {
            startStorageThresholdObserver(videoCaptureConfig = captureConfig)
        }
    }

    private fun startFlow() {
        currentFlow.start()
    }

    private fun startStorageThresholdObserver(videoCaptureConfig: VideoCaptureConfig) {
        // Any earlier poll is disposed first, so at most one observer runs. For example, with
        // maxSize 50 MB and threshold 10 MB, polling starts when free space is 40 MB (below 60)
        // and ends the recording when space drops under 10 MB.
        storageThresholdDisposable.rxDispose()
        // Check if we should start the storage threshold observer
        if (livenessInteractor.getAvailableStorageSpace() <
            videoCaptureConfig.maxSize + videoCaptureConfig.outOfStorageThreshold
        ) {
            // Polling only starts when free space is below maxSize plus outOfStorageThreshold, so
            // a full-length recording could not fit. Space is read every 1000 ms and the first
            // reading under outOfStorageThreshold ends recording as failed; take(1) stops the poll
            // after that single hit.
            storageThresholdDisposable =
                Observable.interval(1000, TimeUnit.MILLISECONDS, schedulersProvider.timer)
                    .map {
                        livenessInteractor.getAvailableStorageSpace()
                    }
                    .filter { freeSpace ->
                        freeSpace < videoCaptureConfig.outOfStorageThreshold
                    }
                    .take(1)
                    .subscribeOn(schedulersProvider.io)
                    .observeOn(schedulersProvider.ui)
                    .subscribe(
                        { _ ->
                            cameraWrapper.finishRecording(success = false)
                            // Runs on the UI scheduler, after the recording has been finished as
                            // failed.
                            view.onStorageThresholdReached()
                        },
                        { throwable ->
                            Timber.e(throwable, "Error on available storage calculation: ${throwable.message}")
                        },
                    )
        }
    }

    private fun updateCameraState(cameraRequirement: CameraRequirements) {
        if (!cameraPreviewAvailable) {
            // Will get applied when onCameraPreviewAvailable() callback is triggered
            return
        }

        // Each requirement type maps to exactly one camera action: starting for video, starting
        // for image, or stopping and releasing.
        return when (cameraRequirement) {
            is CameraRequirements.VideoCapture -> startCameraForVideo(cameraRequirement)
            is CameraRequirements.ImageCapture -> startCameraForImage(cameraRequirement)
            is CameraRequirements.None -> stopCamera(cameraRequirement)
        }
    }

    private fun stopCamera(noneRequirement: CameraRequirements.None) {
        with(cameraWrapper) {
            // The torch mode is applied before the camera stops or starts, in this method and in
            // both start methods below.
            setTorchMode(noneRequirement.torchMode)
            stop()
            release()
        }
    }

    private fun startCameraForVideo(videoRequirement: CameraRequirements.VideoCapture) {
        with(cameraWrapper) {
            setTorchMode(videoRequirement.torchMode)
            // Video mode passes the requirement's capture config, while image mode passes null;
            // both then install the frame callback so that onNextFrame receives frames.
            start(forVideo = true, videoConfig = videoRequirement.captureConfig)
            setFrameCallback()
        }
    }

    private fun startCameraForImage(imageRequirements: CameraRequirements.ImageCapture) {
        with(cameraWrapper) {
            setTorchMode(imageRequirements.torchMode)
            start(forVideo = false, videoConfig = null)
            setFrameCallback()
        }
    }
}

/*
 * One session id names the video and both still images. Each restart stops any recording and
 * deletes the files under the three session prefixes before the first step shows again. The steps
 * come from a factory that is rebuilt whenever the document data changes. The step callbacks move
 * the flow through a main-thread handler, whose pending posts are cleared on every step change and
 * on destroy. Upload results hide the loading progress, then either end the flow or show an error
 * dialog.
 */
package com.ixsafen.android.sdk.capture.ui.camera.capture.flow

import android.Manifest
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.ixsafen.android.sdk.capture.document.DocumentConfigurationManager
import com.ixsafen.android.sdk.capture.flow.CaptureStepDataBundle
import com.ixsafen.android.sdk.capture.ui.camera.TorchMode
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.DocumentFlowConstant.DOC_LIVENESS_IMAGE_END_PREFIX
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.DocumentFlowConstant.DOC_LIVENESS_IMAGE_START_PREFIX
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.DocumentFlowConstant.DOC_LIVENESS_VIDEO_PREFIX
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.DocumentFlowConstant.FLOW_INFO_SCREEN_TAG
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.DocumentFlowConstant.IMAGE_CAPTURED_TICK_VISIBILITY_DURATION_IN_MILLIS
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.DocumentFlowConstant.PROGRESS_TORCH_OFF
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.DocumentFlowConstant.PROGRESS_TORCH_ON
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.DocumentFlowConstant.VIDEO_CAPTURED_CONFIRMATION_TAG
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.DocumentFlowConstant.VIDEO_CAPTURE_BACK_SCREEN_TAG
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.DocumentFlowConstant.VIDEO_CAPTURE_START_SCREEN_TAG
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.DocumentFlowConstant.VIDEO_ONE_SIDED_DOC_PROGRESS_TAG
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.DocumentFlowConstant.VIDEO_STARTED_CHECK_TAG
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.DocumentFlowConstant.VIDEO_STOP_CHECK_TAG
import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.CaptureFlow
import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen.CaptureCheckFragment
import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen.CaptureInfoStepActionListener
import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen.CaptureStepActionListener
import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen.InfoStepActionListener
import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen.ProgressStepActionListener
import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen.ResultStepActionListener
import com.ixsafen.android.sdk.capture.ui.camera.document.liveness.DocumentLivenessResponse
import com.ixsafen.android.sdk.capture.ui.camera.document.liveness.DocumentLivenessService
import com.ixsafen.android.sdk.capture.ui.camera.document.liveness.FileUploadListener
import com.ixsafen.android.sdk.capture.upload.ErrorType
import com.ixsafen.android.sdk.capture.utils.UuidProvider
import java.io.File

/**
 * Records a document liveness video: the intro starts the recording, the capture steps take the
 * still images, the stop check ends the recording, and the confirmation uploads the session's
 * files. The flow ends with the uploaded media ids under [DOCUMENT_LIVENESS_RESPONSE].
 */
internal class DocumentLivenessFlow(
    captureFlow: CaptureFlow,
    private var dataBundle: CaptureStepDataBundle,
    private val livenessService: DocumentLivenessService,
    onFlowEndAction: (Int, Intent) -> Unit,
) : BaseFlow(captureFlow, onFlowEndAction),
    CaptureInfoStepActionListener,
    CaptureStepActionListener,
    ProgressStepActionListener,
    InfoStepActionListener,
    ResultStepActionListener,
    FileUploadListener {

    /**
     * The id is part of every file name of this session and is passed to the upload together with
     * the capture directory.
     */
    private val sessionId = UuidProvider().randomUuid
    /**
     * The video path stays fixed for the flow's lifetime, so every restart records to the same
     * name after the cleanup.
     */
    private val videoFile = File(captureFlow.getCapturedFilesDir(), "$DOC_LIVENESS_VIDEO_PREFIX$sessionId.mp4")
    private val handler = Handler(Looper.getMainLooper())
    /**
     * flowSteps reads through this var on each access, so replacing the factory changes the steps
     * at once.
     */
    private var factory = newFactory()

    init {
        livenessService.fileUploadListener = this
        documentConfigurationManager = DocumentConfigurationManager()
    }

    override val flowSteps: List<FlowStep> get() = factory.flowSteps

    override val requiredPermissions = listOf(Manifest.permission.CAMERA)

    /** Back on a camera step starts the recording again; back on the preview goes to the confirmation. */
    override val backStopStepTags = listOf(FLOW_INFO_SCREEN_TAG, VIDEO_CAPTURED_CONFIRMATION_TAG)

    /** The video starts from the intro; each capture step takes its still image. */
    override val captureFilename: String
        get() = when (currentFlowStep.stepTag) {
            // Example: the start screen maps to the start-image prefix plus the id with ".jpg".
            // The back and one-sided progress steps map to the end-image prefix. Every other step,
            // including the intro whose action starts recording, maps to the video file's name.
            VIDEO_CAPTURE_START_SCREEN_TAG -> "$DOC_LIVENESS_IMAGE_START_PREFIX$sessionId.jpg"
            VIDEO_CAPTURE_BACK_SCREEN_TAG, VIDEO_ONE_SIDED_DOC_PROGRESS_TAG -> "$DOC_LIVENESS_IMAGE_END_PREFIX$sessionId.jpg"
            else -> videoFile.name
        }

    override fun start() = showFirst()

    /** Every start is a new recording: a running one stops, and the files recorded so far go. */
    override fun showFirst() {
        // The recording is stopped first, then the session's files are removed, and only then is
        // the first step shown.
        captureFlow.stopVideoCapture()
        captureFlow.cleanUpCaptureSession(DOC_LIVENESS_IMAGE_START_PREFIX, DOC_LIVENESS_IMAGE_END_PREFIX, DOC_LIVENESS_VIDEO_PREFIX)
        super.showFirst()
    }

    override fun onStepDisplay(flowStep: FlowStep) {
        // Clearing here drops a vibration or a delayed showNext posted for the previous step, so
        // it can't act on the step now shown.
        handler.removeCallbacksAndMessages(null)
        if (flowStep !is FlowStep.Check) return
        // The screen is there once its transaction has run.
        handler.post { (getCurrentFlowFragment() as? CaptureCheckFragment)?.vibrate() }
        // The started check moves on by itself after the tick. The stop check only stops the
        // recording; the flow moves on when onVideoCaptured reports back during this step.
        when (flowStep.stepTag) {
            VIDEO_STARTED_CHECK_TAG -> showNextAfterTick()
            VIDEO_STOP_CHECK_TAG -> captureFlow.stopVideoCapture()
        }
    }

    override fun onImageCaptured() = showNext()

    /** Only the recording that the stop check ends moves the flow on. */
    override fun onVideoCaptured() {
        if (currentFlowStep.stepTag == VIDEO_STOP_CHECK_TAG) showNextAfterTick()
    }

    override fun onInfoStepAction(screenTag: String) {
        // Recording starts before the next step shows, so the video covers the capture steps that
        // follow.
        captureFlow.startVideoCapture()
        showNext()
    }

    override fun onInfoStepToolbarTitle(toolbarTitle: Int) = captureFlow.setToolbarConfig(ToolbarConfig(toolbarTitle))

    override fun onMetaDataEnriched(metaData: CaptureStepDataBundle) {
        dataBundle = metaData
        // The new factory makes flowSteps reflect the enriched data, such as a format the user
        // picked.
        factory = newFactory()
    }

    override fun onCaptureStepAction(screenTag: String) = captureFlow.captureImage()

    /** The torch lights the document after the first second and goes off again near the end. */
    override fun onProgressUpdate(progressValue: Int, screenTag: String) {
        // The OFF threshold is tested first, so a value at or above both thresholds turns the
        // torch off. Values below the ON threshold return without touching the camera.
        val torchMode = when {
            progressValue >= PROGRESS_TORCH_OFF -> TorchMode.OFF
            progressValue >= PROGRESS_TORCH_ON -> TorchMode.ON
            else -> return
        }
        (currentFlowStep.cameraRequirements as? CameraRequirements.VideoCapture)?.let {
            captureFlow.setCameraRequirements(it.copy(torchMode = torchMode))
        }
    }

    /** The end of the held time takes the closing image. */
    override fun onProgressStepTimerEnd(screenTag: String) = captureFlow.captureImage()

    override fun onInfoStepConfirmAction(screenTag: String) = upload()

    /**
     * Discarding on an info screen just moves to the next step, while discarding on a result
     * screen restarts the whole recording.
     */
    override fun onInfoStepDiscardAction(screenTag: String) = showNext()

    override fun onResultStepConfirmAction(screenTag: String) = upload()

    override fun onResultStepDiscardAction(screenTag: String) = showFirst()

    override fun onFilesUploaded(documentResponse: DocumentLivenessResponse) {
        captureFlow.hideLoadingProgress()
        // The loading progress shown by upload is hidden before the flow completes with the
        // response in the result intent.
        completeFlow(Intent().putExtra(DOCUMENT_LIVENESS_RESPONSE, documentResponse))
    }

    override fun onFileUploadFailed(errorType: ErrorType) {
        captureFlow.hideLoadingProgress()
        captureFlow.showFileUploadErrorDialog(errorType)
    }

    override fun onFilesNotFound() {
        captureFlow.hideLoadingProgress()
        captureFlow.showFilesNotFoundErrorDialog()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Cancelling posts here stops a delayed showNext or vibration from running after the flow
        // is destroyed.
        handler.removeCallbacksAndMessages(null)
        livenessService.stop()
    }

    private fun upload() {
        captureFlow.showLoadingProgress()
        livenessService.uploadDocLivenessFiles(captureFlow.getCapturedFilesDir(), sessionId, dataBundle.documentType)
    }

    /**
     * The delay keeps the check step's tick on screen before the next step replaces it.
     */
    private fun showNextAfterTick() = handler.postDelayed({ showNext() }, IMAGE_CAPTURED_TICK_VISIBILITY_DURATION_IN_MILLIS)

    private fun newFactory() =
        DocumentLivenessFlowFactory(dataBundle, videoFile.absolutePath, this, this, this, captureFlow, this, this)

    companion object {
        const val DOCUMENT_LIVENESS_RESPONSE = "document_liveness_response"
    }
}

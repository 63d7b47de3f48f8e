/*
 * Builds the ordered list of screens for a document video-recording flow, choosing between a
 * one-sided passport sequence and a two-sided sequence for every other document type. Each step
 * pairs a screen config with camera requirements, a theme, a tag and a listener injected through
 * the constructor, so the factory only assembles configuration and handles no events itself. All
 * camera steps share one lazily built video config. The list is rebuilt on each read of flowSteps,
 * which picks up the current recordedVideoURI for the final preview step.
 */
package com.ixsafen.android.sdk.capture.ui.camera.capture.flow

import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.flow.CaptureStepDataBundle
import com.ixsafen.android.sdk.capture.ui.camera.OverlayView
import com.ixsafen.android.sdk.capture.ui.camera.TorchMode
import com.ixsafen.android.sdk.capture.ui.camera.capture.VideoCaptureConfig
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.DocumentFlowConstant.DELAYED_NEXT_STEP_BUTTON_TIMEOUT_IN_MILLIS
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.DocumentFlowConstant.FLOW_INFO_SCREEN_TAG
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.DocumentFlowConstant.VIDEO_CAPTURED_CONFIRMATION_TAG
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.DocumentFlowConstant.VIDEO_CAPTURE_BACK_SCREEN_TAG
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.DocumentFlowConstant.VIDEO_CAPTURE_START_SCREEN_TAG
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.DocumentFlowConstant.VIDEO_ONE_SIDED_DOC_PROGRESS_TAG
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.DocumentFlowConstant.VIDEO_PREVIEW_TAG
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.DocumentFlowConstant.VIDEO_STARTED_CHECK_TAG
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.DocumentFlowConstant.VIDEO_STOP_CHECK_TAG
import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.ThemeStyle
import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen.CaptureInfoStepActionListener
import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen.CaptureStepActionListener
import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen.InfoStepActionListener
import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen.ProgressStepActionListener
import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen.ResultStepActionListener

/**
 * The listeners go unchanged to the steps that use them: captureStepActionListener and
 * overlayDrawnListener to every Capture step, infoActionListener to the confirmation Info step,
 * resultStepActionListener to the preview, and progressStepActionListener only to the passport
 * Progress step. dataBundle is attached as metaData to every screen config, and recordedVideoURI
 * is a var that the owner can reassign after construction.
 */
internal class DocumentLivenessFlowFactory(
        private val dataBundle: CaptureStepDataBundle,
        var recordedVideoURI: String,
        private val captureStepActionListener: CaptureStepActionListener,
        private val infoActionListener: InfoStepActionListener,
        private val captureInfoStepActionListener: CaptureInfoStepActionListener,
        private val overlayDrawnListener: OverlayView.Listener,
        private val resultStepActionListener: ResultStepActionListener,
        private val progressStepActionListener: ProgressStepActionListener
) {

    /**
     * Created on first access and then reused, so every VideoCapture requirement in both branches,
     * and across repeated reads of flowSteps, refers to this one instance; changing a value here
     * changes recording for the whole flow, not for a single step.
     */
    private val videoConfig by lazy {
        VideoCaptureConfig(
                shouldUseMasking = false,
                videoRecordingDuration = 30000,
                videoFps = 6,
                targetBitRate = 3000000,
                configPFrameCount = 25
        )
    }

    /**
     * A getter with no backing field: every read allocates a fresh ArrayList and fresh step
     * objects, so callers that need a stable list should read it once, and a read made before
     * recordedVideoURI is set leaves the Result step with the old value.
     */
    val flowSteps: List<FlowStep>
        get() {
            // Only PASSPORT gets the six-step one-sided sequence; any other value, null included,
            // gets the seven-step front-and-back sequence.
            return if (DocumentType.PASSPORT == dataBundle.documentType) {
                // Passport order is intro with a fixed overlay, auto-captured start, timed
                // progress screen, stop check, confirmation and preview; none of these steps
                // carries a FlowProgress, unlike the two-sided branch.
                ArrayList<FlowStep>().apply {
                    // The intro keeps the torch OFF and uses the hardcoded passport drawable
                    // instead of the automatic overlay used for other documents.
                    add(FlowStep.CaptureInfo(
                            config = ScreenConfig.CaptureInfo(
                                    mainStringResId = R.string.ixsafen_doc_video_capture_header_passport,
                                    buttonStringResId = R.string.ixsafen_video_capture_button_primary_start,
                                    documentOverlay = DocumentOverlay.Hardcoded(R.drawable.ixsafen_passport_overlay),
                                    metaData = dataBundle
                            ),
                            cameraConfig = CameraRequirements.VideoCapture(videoConfig, TorchMode.OFF),
                            themeStyle = ThemeStyle.DARK,
                            stepTag = FLOW_INFO_SCREEN_TAG,
                            actionListener = captureInfoStepActionListener
                    ))
                    // Recording starts here; a fallback delay of 3000 is passed to the
                    // edge-detected auto capture.
                    add(FlowStep.Capture(
                            config = ScreenConfig.Capture(
                                    mainStringResId = R.string.ixsafen_doc_video_capture_header_step1,
                                    buttonStringResId = R.string.ixsafen_doc_video_capture_button_primary_fallback,
                                    metaData = dataBundle,
                                    autoCaptureMode = AutoCaptureMode.CaptureOnEdgeDetected(fallBackDelayMs = 3000),
                            ),

                            cameraConfig = CameraRequirements.VideoCapture(videoConfig, TorchMode.AUTO),
                            themeStyle = ThemeStyle.DARK,
                            stepTag = VIDEO_CAPTURE_START_SCREEN_TAG,
                            actionListener = captureStepActionListener,
                            overlayDrawnListener = overlayDrawnListener
                    ))
                    // Takes the place of the back-side capture of the two-sided flow: the screen
                    // runs on a timer, with 6000 passed as timerMs, instead of waiting for a
                    // button, and keeps the same video requirement and AUTO torch as the capture
                    // step before it.
                    add(FlowStep.Progress(
                            config = ScreenConfig.Progress(
                                    mainStringResId = R.string.ixsafen_doc_video_capture_header_passport_progress,
                                    timerMs = 6000,
                                    metaData = dataBundle,
                            ),
                            cameraConfig = CameraRequirements.VideoCapture(videoConfig, TorchMode.AUTO),
                            themeStyle = ThemeStyle.DARK,
                            stepTag = VIDEO_ONE_SIDED_DOC_PROGRESS_TAG,
                            actionListener = progressStepActionListener
                    ))
                    // Shares VIDEO_STOP_CHECK_TAG with the last check of the two-sided branch and
                    // switches the torch OFF, so code keyed on that tag sees the same final camera
                    // step in both sequences.
                    add(FlowStep.Check(
                            config = ScreenConfig.Check(metaData = dataBundle),
                            cameraConfig = CameraRequirements.VideoCapture(videoConfig, TorchMode.OFF),
                            themeStyle = ThemeStyle.DARK,
                            stepTag = VIDEO_STOP_CHECK_TAG
                    ))
                    // First step with CameraRequirements.None and the LIGHT theme; it offers
                    // confirm and discard buttons and slides in from the right.
                    add(FlowStep.Info(
                            config = ScreenConfig.Info(
                                    infoStringResId = R.string.ixsafen_video_confirmation_body,
                                    iconResId = R.drawable.ixsafen_ic_video_white,
                                    confirmButtonResId = R.string.ixsafen_video_confirmation_button_primary,
                                    metaData = dataBundle,
                                    discardButtonResId = R.string.ixsafen_doc_video_confirmation_button_secondary
                            ),
                            cameraConfig = CameraRequirements.None(),
                            themeStyle = ThemeStyle.LIGHT,
                            toolbarTitle = R.string.ixsafen_welcome_title,
                            stepTag = VIDEO_CAPTURED_CONFIRMATION_TAG,
                            animationIn = R.anim.ixsafen_slide_in_right,
                            animationOut = R.anim.ixsafen_slide_out_left,
                            actionListener = infoActionListener
                    ))
                    // The value of recordedVideoURI at the moment flowSteps is read is passed in
                    // here, so it must already be set when the list is built for the preview to
                    // receive it.
                    add(FlowStep.Result(
                            config = ScreenConfig.Result(
                                    confirmButtonResId = R.string.ixsafen_video_confirmation_button_primary,
                                    mediaUri = recordedVideoURI,
                                    mediaType = MediaType.VIDEO,
                                    metaData = dataBundle,
                                    dismissButtonResId = R.string.ixsafen_video_confirmation_button_secondary
                            ),
                            cameraConfig = CameraRequirements.None(),
                            themeStyle = ThemeStyle.LIGHT,
                            toolbarTitle = R.string.ixsafen_welcome_title,
                            stepTag = VIDEO_PREVIEW_TAG,
                            animationIn = R.anim.ixsafen_slide_in_right,
                            animationOut = R.anim.ixsafen_slide_out_left,
                            actionListener = resultStepActionListener
                    ))

                }
            } else ArrayList<FlowStep>().apply {
                // Unlike the passport intro, the overlay is chosen automatically and alternative
                // header and detail strings are supplied; the torch stays OFF.
                add(FlowStep.CaptureInfo(
                        config = ScreenConfig.CaptureInfo(
                                mainStringResId = R.string.ixsafen_doc_video_capture_header,
                                mainAlternativeStringResId = R.string.ixsafen_doc_capture_header_folded_doc_front,
                                secondaryAlternativeStringResId = R.string.ixsafen_doc_capture_detail_folded_doc_front,
                                buttonStringResId = R.string.ixsafen_video_capture_button_primary_start,
                                documentOverlay = DocumentOverlay.Auto,
                                metaData = dataBundle
                        ),
                        cameraConfig = CameraRequirements.VideoCapture(videoConfig, TorchMode.OFF),
                        themeStyle = ThemeStyle.DARK,
                        stepTag = FLOW_INFO_SCREEN_TAG,
                        actionListener = captureInfoStepActionListener
                ))
                // Front side, shown as step 1 of 2, with the same edge-detected auto capture, 3000
                // fallback delay and AUTO torch as the passport capture step.
                add(FlowStep.Capture(
                        config = ScreenConfig.Capture(
                                mainStringResId = R.string.ixsafen_doc_video_capture_header_step1,
                                buttonStringResId = R.string.ixsafen_doc_video_capture_button_primary_fallback,
                                metaData = dataBundle,
                                autoCaptureMode = AutoCaptureMode.CaptureOnEdgeDetected(fallBackDelayMs = 3000),
                                flowProgress = FlowProgress(1, 2)
                        ),
                        cameraConfig = CameraRequirements.VideoCapture(videoConfig, TorchMode.AUTO),
                        themeStyle = ThemeStyle.DARK,
                        stepTag = VIDEO_CAPTURE_START_SCREEN_TAG,
                        actionListener = captureStepActionListener,
                        overlayDrawnListener = overlayDrawnListener
                ))
                // Tagged VIDEO_STARTED_CHECK_TAG rather than the stop tag and still marked 1 of 2;
                // it sits between the two capture screens with the torch left on AUTO.
                add(FlowStep.Check(
                        config = ScreenConfig.Check(metaData = dataBundle, flowProgress = FlowProgress(1, 2)),
                        cameraConfig = CameraRequirements.VideoCapture(videoConfig, TorchMode.AUTO),
                        themeStyle = ThemeStyle.DARK,
                        stepTag = VIDEO_STARTED_CHECK_TAG
                ))
                // The back side has no auto capture, so its button shows after a delay given
                // directly; the torch is forced ON.
                add(FlowStep.Capture(
                        config = ScreenConfig.Capture(
                                mainStringResId = R.string.ixsafen_doc_video_capture_header_step2,
                                secondaryAlternativeStringResId = R.string.ixsafen_doc_video_capture_detail_step2,
                                buttonStringResId = R.string.ixsafen_doc_video_capture_button_primary_fallback_end,
                                mainAlternativeStringResId = R.string.ixsafen_doc_video_capture_header_paper_doc_step2,
                                secondaryStringResId = R.string.ixsafen_doc_video_capture_detail_step2,
                                metaData = dataBundle,
                                flowProgress = FlowProgress(2, 2),
                                actionButtonDisplayDelayMs = DELAYED_NEXT_STEP_BUTTON_TIMEOUT_IN_MILLIS
                        ),
                        cameraConfig = CameraRequirements.VideoCapture(videoConfig, TorchMode.ON),
                        themeStyle = ThemeStyle.DARK,
                        stepTag = VIDEO_CAPTURE_BACK_SCREEN_TAG,
                        actionListener = captureStepActionListener,
                        overlayDrawnListener = overlayDrawnListener
                ))
                // Closes the camera part as 2 of 2 with the torch switched OFF, using the same
                // stop tag as the passport branch.
                add(FlowStep.Check(
                        config = ScreenConfig.Check(metaData = dataBundle, flowProgress = FlowProgress(2, 2)),
                        cameraConfig = CameraRequirements.VideoCapture(videoConfig, TorchMode.OFF),
                        themeStyle = ThemeStyle.DARK,
                        stepTag = VIDEO_STOP_CHECK_TAG
                ))
                // This confirmation step and the preview below match the passport branch exactly,
                // tags included, so only the camera steps differ between document types.
                add(FlowStep.Info(
                        config = ScreenConfig.Info(
                                infoStringResId = R.string.ixsafen_video_confirmation_body,
                                iconResId = R.drawable.ixsafen_ic_video_white,
                                confirmButtonResId = R.string.ixsafen_video_confirmation_button_primary,
                                metaData = dataBundle,
                                discardButtonResId = R.string.ixsafen_doc_video_confirmation_button_secondary
                        ),
                        cameraConfig = CameraRequirements.None(),
                        themeStyle = ThemeStyle.LIGHT,
                        toolbarTitle = R.string.ixsafen_welcome_title,
                        stepTag = VIDEO_CAPTURED_CONFIRMATION_TAG,
                        animationIn = R.anim.ixsafen_slide_in_right,
                        animationOut = R.anim.ixsafen_slide_out_left,
                        actionListener = infoActionListener
                ))
                // As in the passport branch, reassigning recordedVideoURI after this list is built
                // does not change it; a new read of flowSteps is needed to pick up the new URI.
                add(FlowStep.Result(
                        config = ScreenConfig.Result(
                                confirmButtonResId = R.string.ixsafen_video_confirmation_button_primary,
                                mediaUri = recordedVideoURI,
                                mediaType = MediaType.VIDEO,
                                metaData = dataBundle,
                                dismissButtonResId = R.string.ixsafen_video_confirmation_button_secondary
                        ),
                        cameraConfig = CameraRequirements.None(),
                        themeStyle = ThemeStyle.LIGHT,
                        toolbarTitle = R.string.ixsafen_welcome_title,
                        stepTag = VIDEO_PREVIEW_TAG,
                        animationIn = R.anim.ixsafen_slide_in_right,
                        animationOut = R.anim.ixsafen_slide_out_left,
                        actionListener = resultStepActionListener
                ))
            }
        }
}

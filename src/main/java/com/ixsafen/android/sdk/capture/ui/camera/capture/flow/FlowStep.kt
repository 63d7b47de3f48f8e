/*
 * Describes each screen of a capture flow as a FlowStep and turns it into the fragment that shows
 * it. The sealed base class holds what every screen shares: theme, tag, toolbar title and subtitle
 * resources, enter and exit animations, camera requirements and a ScreenConfig. Each subclass
 * narrows that config to its own ScreenConfig type and adds the listeners its screen reports to.
 * getStepInstance switches on the subclass and calls a private factory that builds the fragment
 * from the tag and config with newInstance, then attaches the listeners. Only the tag, config and
 * listeners reach the fragment through these factories; the other properties stay on the FlowStep
 * for code that reads it directly.
 */
package com.ixsafen.android.sdk.capture.ui.camera.capture.flow

import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.ui.camera.OverlayView
import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.ThemeStyle
import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen.CaptureCheckFragment
import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen.CaptureFragment
import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen.CaptureInfoFragment
import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen.CaptureInfoStepActionListener
import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen.CaptureProgressFragment
import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen.CaptureResultFragment
import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen.CaptureStepActionListener
import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen.FlowFragment
import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen.InfoFragment
import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen.InfoStepActionListener
import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen.ProgressStepActionListener
import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen.ResultStepActionListener

/**
 * Int alias used to mark a resource ID for a toolbar title or subtitle, with RES_NA standing in
 * when a step has none.
 */
internal typealias ToolbarTitleRes = Int

/**
 * Every subclass forwards its own config as screenConfig, so the base property and the subclass's
 * typed config are the same object. The base default of CameraRequirements.None() is never used by
 * these subclasses, since each one passes cameraConfig explicitly.
 */
internal sealed class FlowStep(
    val themeStyle: ThemeStyle,
    val stepTag: String,
    val toolbarTitle: ToolbarTitleRes,
    val toolbarSubtitle: ToolbarTitleRes,
    val animationIn: Int,
    val animationOut: Int,
    val screenConfig: ScreenConfig,
    val cameraRequirements: CameraRequirements = CameraRequirements.None()
) {
    /**
     * In all six subclasses the toolbar title and subtitle default to RES_NA and the animations to
     * fade in and fade out. Here cameraConfig has no default and must be given.
     */
    internal class CaptureInfo(
        themeStyle: ThemeStyle,
        stepTag: String,
        toolbarTitle: ToolbarTitleRes = RES_NA,
        toolbarSubtitle: ToolbarTitleRes = RES_NA,
        animationIn: Int = R.anim.ixsafen_fade_in,
        animationOut: Int = R.anim.ixsafen_fade_out,
        cameraConfig: CameraRequirements,
        val config: ScreenConfig.CaptureInfo,
        val actionListener: CaptureInfoStepActionListener
    ) : FlowStep(
        themeStyle = themeStyle,
        stepTag = stepTag,
        toolbarTitle = toolbarTitle,
        toolbarSubtitle = toolbarSubtitle,
        cameraRequirements = cameraConfig,
        animationIn = animationIn,
        animationOut = animationOut,
        screenConfig = config
    )

    /**
     * The only step with two listeners: the capture action listener and an OverlayView.Listener.
     * newCaptureScreen attaches both to the same fragment.
     */
    internal class Capture(
        themeStyle: ThemeStyle,
        stepTag: String,
        toolbarTitle: ToolbarTitleRes = RES_NA,
        toolbarSubtitle: ToolbarTitleRes = RES_NA,
        animationIn: Int = R.anim.ixsafen_fade_in,
        animationOut: Int = R.anim.ixsafen_fade_out,
        cameraConfig: CameraRequirements,
        val config: ScreenConfig.Capture,
        val actionListener: CaptureStepActionListener,
        val overlayDrawnListener: OverlayView.Listener
    ) : FlowStep(
        themeStyle = themeStyle,
        stepTag = stepTag,
        toolbarTitle = toolbarTitle,
        toolbarSubtitle = toolbarSubtitle,
        cameraRequirements = cameraConfig,
        animationIn = animationIn,
        animationOut = animationOut,
        screenConfig = config
    )

    /**
     * Carries no listener, so the CaptureCheckFragment built from it has none attached.
     */
    internal class Check(
        themeStyle: ThemeStyle,
        stepTag: String,
        toolbarTitle: ToolbarTitleRes = RES_NA,
        toolbarSubtitle: ToolbarTitleRes = RES_NA,
        animationIn: Int = R.anim.ixsafen_fade_in,
        animationOut: Int = R.anim.ixsafen_fade_out,
        cameraConfig: CameraRequirements,
        val config: ScreenConfig.Check,
    ) : FlowStep(
        themeStyle = themeStyle,
        stepTag = stepTag,
        toolbarTitle = toolbarTitle,
        toolbarSubtitle = toolbarSubtitle,
        cameraRequirements = cameraConfig,
        animationIn = animationIn,
        animationOut = animationOut,
        screenConfig = config,
    )
    /**
     * Like the capture steps, a progress step must state its camera requirements.
     */
    internal class Progress(
        themeStyle: ThemeStyle,
        stepTag: String,
        toolbarTitle: ToolbarTitleRes = RES_NA,
        toolbarSubtitle: ToolbarTitleRes = RES_NA,
        animationIn: Int = R.anim.ixsafen_fade_in,
        animationOut: Int = R.anim.ixsafen_fade_out,
        cameraConfig: CameraRequirements,
        val config: ScreenConfig.Progress,
        val actionListener: ProgressStepActionListener
    ) : FlowStep(
        themeStyle = themeStyle,
        stepTag = stepTag,
        toolbarTitle = toolbarTitle,
        toolbarSubtitle = toolbarSubtitle,
        cameraRequirements = cameraConfig,
        animationIn = animationIn,
        animationOut = animationOut,
        screenConfig = config
    )

    /**
     * Unlike the first four step types, Result and Info default cameraConfig to
     * CameraRequirements.None(), so callers may omit it.
     */
    internal class Result(
        themeStyle: ThemeStyle,
        stepTag: String,
        toolbarTitle: ToolbarTitleRes = RES_NA,
        toolbarSubtitle: ToolbarTitleRes = RES_NA,
        animationIn: Int = R.anim.ixsafen_fade_in,
        animationOut: Int = R.anim.ixsafen_fade_out,
        cameraConfig: CameraRequirements = CameraRequirements.None(),
        val config: ScreenConfig.Result,
        val actionListener: ResultStepActionListener
    ) : FlowStep(
        themeStyle = themeStyle,
        stepTag = stepTag,
        toolbarTitle = toolbarTitle,
        toolbarSubtitle = toolbarSubtitle,
        cameraRequirements = cameraConfig,
        animationIn = animationIn,
        animationOut = animationOut,
        screenConfig = config
    )

    /**
     * Built into an InfoFragment, not a CaptureInfoFragment, even though both fragments receive
     * their listener through a method named setInfoActionListener.
     */
    internal class Info(
        themeStyle: ThemeStyle,
        stepTag: String,
        toolbarTitle: ToolbarTitleRes = RES_NA,
        toolbarSubtitle: ToolbarTitleRes = RES_NA,
        animationIn: Int = R.anim.ixsafen_fade_in,
        animationOut: Int = R.anim.ixsafen_fade_out,
        cameraConfig: CameraRequirements = CameraRequirements.None(),
        val config: ScreenConfig.Info,
        val actionListener: InfoStepActionListener
    ) : FlowStep(
        themeStyle = themeStyle,
        stepTag = stepTag,
        toolbarTitle = toolbarTitle,
        toolbarSubtitle = toolbarSubtitle,
        cameraRequirements = cameraConfig,
        animationIn = animationIn,
        animationOut = animationOut,
        screenConfig = config
    )
}

/**
 * Sentinel -1 for a toolbar title or subtitle that a step leaves unset.
 */
const val RES_NA = -1

/**
 * The when covers every subclass of the sealed FlowStep, so adding a subclass without a branch
 * here fails to compile. Each call builds a new fragment. For example, a FlowStep.Check yields a
 * CaptureCheckFragment made from its stepTag and config, with no listener.
 */
internal fun getStepInstance(flowStep: FlowStep): FlowFragment = when (flowStep) {
    is FlowStep.CaptureInfo ->
        newCaptureInfoScreen(
            stepTag = flowStep.stepTag,
            config = flowStep.config,
            captureInfoListener = flowStep.actionListener
        )
    is FlowStep.Capture ->
        newCaptureScreen(
            stepTag = flowStep.stepTag,
            config = flowStep.config,
            actionListener = flowStep.actionListener,
            overlayDrawnLayoutListener = flowStep.overlayDrawnListener
        )
    is FlowStep.Check ->
        newCheckScreen(
            stepTag = flowStep.stepTag,
            config = flowStep.config
        )
    is FlowStep.Progress ->
        newProgressScreen(
            stepTag = flowStep.stepTag,
            config = flowStep.config,
            actionListener = flowStep.actionListener
        )
    is FlowStep.Result ->
        newResultScreen(
            stepTag = flowStep.stepTag,
            config = flowStep.config,
            actionListener = flowStep.actionListener
        )
    is FlowStep.Info ->
        newInfoScreen(
            stepTag = flowStep.stepTag,
            config = flowStep.config,
            infoListener = flowStep.actionListener
        )
}

/**
 * The fragment is built from the tag and config alone; the listener is attached afterwards inside
 * apply.
 */
private fun newCaptureInfoScreen(
    stepTag: String,
    config: ScreenConfig.CaptureInfo,
    captureInfoListener: CaptureInfoStepActionListener
): CaptureInfoFragment =
    CaptureInfoFragment
        .newInstance(stepTag, config)
        .apply {
            // Listeners are set after newInstance rather than passed in with
            // the config, so a fragment recreated by the system without this factory has them
            // unset.
            setInfoActionListener(captureInfoListener)
        }

/**
 * Both listeners come from the Capture step and are set on the instance that newInstance returns.
 */
private fun newCaptureScreen(
    stepTag: String,
    config: ScreenConfig.Capture,
    actionListener: CaptureStepActionListener,
    overlayDrawnLayoutListener: OverlayView.Listener
): CaptureFragment =
    CaptureFragment
        .newInstance(stepTag, config)
        .apply {
            setCaptureActionListener(actionListener)
            setOverlayDrawnLayoutListener(overlayDrawnLayoutListener)
        }

/**
 * Returns the fragment straight from newInstance, because a check step has no listener to attach.
 */
private fun newCheckScreen(stepTag: String, config: ScreenConfig.Check): CaptureCheckFragment {
    return CaptureCheckFragment
        .newInstance(stepTag, config)
}

/**
 * Follows the same pattern as the capture-info screen but builds an InfoFragment from a
 * ScreenConfig.Info.
 */
private fun newInfoScreen(
    stepTag: String,
    config: ScreenConfig.Info,
    infoListener: InfoStepActionListener
): InfoFragment =
    InfoFragment
        .newInstance(stepTag, config)
        .apply {
            setInfoActionListener(infoListener)
        }

private fun newProgressScreen(
    stepTag: String,
    config: ScreenConfig.Progress,
    actionListener: ProgressStepActionListener
): CaptureProgressFragment =
    CaptureProgressFragment
        .newInstance(stepTag, config)
        .apply {
            // Unlike the other screens, the progress listener is assigned as a property instead of
            // through a setter method.
            this.progressStepActionListener = actionListener
        }

/**
 * apply returns the same CaptureResultFragment after its result listener is set, so the caller
 * gets the configured instance.
 */
private fun newResultScreen(
    stepTag: String,
    config: ScreenConfig.Result,
    actionListener: ResultStepActionListener
): CaptureResultFragment =
    CaptureResultFragment
        .newInstance(stepTag, config)
        .apply {
            setResultActionListener(actionListener)
        }

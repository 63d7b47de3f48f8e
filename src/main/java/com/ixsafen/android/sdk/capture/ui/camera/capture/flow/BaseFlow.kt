/*
 * Runs a capture flow as an ordered list of steps that a subclass supplies, showing them one at a
 * time through the CaptureFlow host and reporting the result through onFlowEndAction.
 * currentStepIndex is the only position state: showFirst, showNext and onBackPressed move it, then
 * call showStep to set the camera, theme, screen and toolbar. Moving past the last step ends with
 * RESULT_OK, and going back from the first ends with RESULT_CANCELED.
 */
package com.ixsafen.android.sdk.capture.ui.camera.capture.flow

import android.app.Activity
import android.content.Intent

import androidx.lifecycle.LifecycleObserver

import com.ixsafen.android.sdk.capture.DocumentFormat
import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.document.DocumentConfigurationManager
import com.ixsafen.android.sdk.capture.flow.CaptureStepDataBundle
import com.ixsafen.android.sdk.capture.ui.camera.CameraFrame
import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.CaptureFlow
import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen.FlowFragment
import com.ixsafen.android.sdk.capture.ui.model.DocumentUITextModelMapper
import com.ixsafen.android.sdk.capture.utils.CountryCode

internal abstract class BaseFlow(
    protected val captureFlow: CaptureFlow,
    protected val onFlowEndAction: (Int, Intent) -> Unit
) : LifecycleObserver {

    protected var currentStepIndex = 0
    /**
     * Must be set before a step whose toolbar comes from document data is shown, unless the format
     * is FOLDED, because shouldShowSubtitle reads it only after that check.
     */
    lateinit var documentConfigurationManager: DocumentConfigurationManager

    /**
     * Throws instead of returning null when the index is out of range; for example, index 3 of a
     * three-step list reports lastIndex 2.
     */
    internal val currentFlowStep: FlowStep
        get() = flowSteps.getOrNull(currentStepIndex)
            ?: throw IllegalArgumentException("Wrong screen index: $currentStepIndex of ${flowSteps.lastIndex}")

    protected fun getCurrentFlowFragment() = captureFlow.findScreenByTag(flowSteps[currentStepIndex].stepTag) as? FlowFragment

    protected open fun showFirst() {
        currentStepIndex = 0
        showStep(currentFlowStep)
    }

    protected fun showNext() {
        if (isLastStep()) {
            completeFlow()
        } else {
            currentStepIndex++
            showStep(currentFlowStep)
        }
    }

    protected fun completeFlow(intent: Intent = Intent()) {
        onFlowEndAction(Activity.RESULT_OK, intent)
    }

    abstract fun onStepDisplay(flowStep: FlowStep)

    abstract fun start()

    abstract val flowSteps: List<FlowStep>

    /**
     * Needs a non-null documentType. If the mapper gives no label, the title falls back to the
     * empty-string resource. When shown, the subtitle is the country's native name, or empty if
     * there is no country; otherwise it is null.
     */
    private fun getToolbarConfig(config: CaptureStepDataBundle) = config.documentType!!.let {
        ToolbarConfig(
            titleResId = getToolbarTitle(it, config.documentFormat, config.countryCode)
                ?: R.string.ixsafen_empty_string,
            subtitle = if (shouldShowSubtitle(it, config.documentFormat)) {
                config.countryCode?.nativeName ?: ""
            } else {
                null
            }
        )
    }

    /**
     * A step's own toolbarTitle wins over the derived one whenever it is not RES_NA.
     */
    private fun getToolbarConfig(flowStep: FlowStep) =
        if (flowStep.toolbarTitle != RES_NA) {
            ToolbarConfig(titleResId = flowStep.toolbarTitle)
        } else {
            getToolbarConfig(flowStep.screenConfig.documentData)
        }

    open fun onBackPressed() {
        if (currentStepIndex == 0) {
            onFlowEndAction(Activity.RESULT_CANCELED, Intent())
            return
        } else {
            //Go back to the nearest backStopStepTag before the current step
            var backStopIndex = 0
            // Keeps the last matching index below the current one. With tags A,B,C,D, back stops B
            // and C, and current index 3, the flow returns to C.
            flowSteps.indices.forEach { index ->
                if (index < currentStepIndex) {
                    if (backStopStepTags.contains(flowSteps[index].stepTag)) {
                        backStopIndex = index
                    }
                }
            }
            // 0 also covers the case where no back stop comes before the current step.
            if (backStopIndex == 0) {
                showFirst()
            } else {
                currentStepIndex = backStopIndex
                showStep(currentFlowStep)
            }
        }
    }

    abstract val requiredPermissions: List<String>

    abstract val backStopStepTags: List<String>

    abstract val captureFilename: String

    abstract fun onImageCaptured()

    abstract fun onVideoCaptured()

    /**
     * onStepDisplay runs last, after the screen and toolbar are set for the step.
     */
    internal fun showStep(flowStep: FlowStep) {
        captureFlow.setCameraRequirements(flowStep.cameraRequirements)
        captureFlow.setTheme(flowStep.themeStyle)
        captureFlow.showScreen(getStepInstance(flowStep), flowStep.stepTag, flowStep.animationIn, flowStep.animationOut)
        captureFlow.setToolbarConfig(getToolbarConfig(flowStep))
        onStepDisplay(flowStep)
    }

    private fun getToolbarTitle(
        documentType: DocumentType,
        documentFormat: DocumentFormat,
        documentCountryCode: CountryCode?
    ): Int? = with(DocumentUITextModelMapper) {
        documentType.toDocumentUIModel(documentFormat, documentCountryCode).uppercaseLabel
    }

    private fun isLastStep() = currentStepIndex == flowSteps.lastIndex

    private fun shouldShowSubtitle(
        documentType: DocumentType,
        documentFormat: DocumentFormat
    ) = DocumentFormat.FOLDED != documentFormat && documentConfigurationManager.countrySelectionNeeded(documentType)

    /**
     * Frames are dropped when the current screen is not a FlowFragment that implements
     * CameraFrameListener.
     */
    fun processCameraFrame(frame: CameraFrame) {
        (getCurrentFlowFragment() as? CameraFrameListener)?.onNewCameraFrame(frame)
    }

    interface CameraFrameListener {
        fun onNewCameraFrame(frame: CameraFrame)
    }
}

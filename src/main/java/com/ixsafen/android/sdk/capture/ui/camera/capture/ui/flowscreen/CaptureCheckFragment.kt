/*
 * Capture-check screen that shows the document overlay, places a check-mark container beneath the
 * visible capture area, and optionally shows flow progress. The config arrives through arguments
 * and is read in onCreate. onCreateView then needs it to attach the overlay. Later the overlay's
 * metrics callback positions the check mark.
 */
package com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.ui.camera.OverlayMetrics
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.ScreenConfig
import com.ixsafen.android.sdk.capture.ui.widget.FlowProgressIndicatorView
import com.ixsafen.android.sdk.capture.utils.setDefaultAccessibilityFocus
import com.ixsafen.android.sdk.capture.utils.toGone
import com.ixsafen.android.sdk.capture.utils.toVisible
import com.ixsafen.android.sdk.capture.utils.vibrateForSuccess

internal class CaptureCheckFragment : BaseCaptureFragment() {

    companion object {

        fun newInstance(
                stepTag: String,
                config: ScreenConfig.Check
        ) = CaptureCheckFragment().apply {
            arguments = newBundle(stepTag, config)
        }

    }

    override lateinit var overlayContainer: FrameLayout
        private set

    private lateinit var screenConfig: ScreenConfig.Check

    override val layoutId = R.layout.ixsafen_fragment_flow_capture_check

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If no config is found, screenConfig stays uninitialized and onCreateView throws when it
        // is read.
        getScreenConfig<ScreenConfig.Check>()?.let { screenConfig = it }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return super.onCreateView(inflater, container, savedInstanceState)!!.apply {
            overlayContainer = findViewById(R.id.frameOverlayContainer)
            // The container is assigned first because attachOverlay clears and fills it.
            attachOverlay(screenConfig)
        }
    }

    override fun onOverlayMetrics(overlayMetrics: OverlayMetrics) = with(overlayMetrics.visibleCaptureRect) {
        val checkMarkContainer = requireView().findViewById<View>(R.id.checkMarkContainer)
        // The capture rect's bottom edge becomes the top margin, so the check mark sits below the
        // overlay's visible area plus the outer margin.
        setBottomContainerMargin(checkMarkContainer, bottom)
        checkMarkContainer.toVisible()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hide flow progress if not present in the config
        screenConfig.flowProgress?.run {
            requireView().findViewById<View>(R.id.flowStepsIndicator).toVisible(animation = false)
            // Passes stepNumber minus one, so step 1 of 4 is given as index 0 of 4.
            requireView().findViewById<FlowProgressIndicatorView>(R.id.flowStepsIndicator).setProgress(totalSteps, stepNumber - 1)
        } ?: requireView().findViewById<View>(R.id.flowStepsIndicator).toGone(animation = false)

        // Gives accessibility focus to the check-mark background when the screen opens.
        requireView().findViewById<View>(R.id.checkMarkBg).setDefaultAccessibilityFocus()
    }

    fun vibrate() = vibrateForSuccess(requireContext())

}

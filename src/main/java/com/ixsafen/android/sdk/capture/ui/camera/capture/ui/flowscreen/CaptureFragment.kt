/*
 * Runs a single document capture step as a fragment. onCreate reads a ScreenConfig.Capture from
 * the arguments, and onCreateView uses it to attach the overlay and set up the injected presenter.
 * The presenter then drives the screen through the View callbacks: showing the action button,
 * clearing edges, capturing the frame and reporting processing results. The host feeds camera
 * frames in through onNewCameraFrame, which hands document detection frames to the presenter's
 * native detector, and overlay metrics place the edge frame, bottom texts and bubbles around the
 * visible capture rectangle.
 */
package com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen

import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.common.SdkController
import com.ixsafen.android.sdk.capture.edge_detector.EdgeDetectionResults
import com.ixsafen.android.sdk.capture.edge_detector.EdgeDetectorFrame
import com.ixsafen.android.sdk.capture.internal.validation.DocumentProcessingResults
import com.ixsafen.android.sdk.capture.ui.CaptureType
import com.ixsafen.android.sdk.capture.ui.camera.CameraFrame
import com.ixsafen.android.sdk.capture.ui.camera.DocumentDetectionFrame
import com.ixsafen.android.sdk.capture.ui.camera.OverlayMetrics
import com.ixsafen.android.sdk.capture.ui.camera.OverlayView
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.BaseFlow
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.ScreenConfig
import com.ixsafen.android.sdk.capture.ui.camera.util.ValidationBubblesOffsetDelegate
import com.ixsafen.android.sdk.capture.ui.widget.Button
import com.ixsafen.android.sdk.capture.ui.widget.FlowProgressIndicatorView
import com.ixsafen.android.sdk.capture.utils.setDefaultAccessibilityFocus
import com.ixsafen.android.sdk.capture.utils.toGone
import com.ixsafen.android.sdk.capture.utils.toInvisible
import com.ixsafen.android.sdk.capture.utils.toVisible
import com.ixsafen.android.sdk.capture.validation.CaptureValidationBubble
import java.lang.ref.WeakReference

internal class CaptureFragment : BaseCaptureFragment(), CaptureFragmentPresenter.View,
    BaseFlow.CameraFrameListener {

    /**
     * Assigned in onCreateView before attachOverlay runs, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var overlayContainer: FrameLayout
        private set
    /**
     * Set by the SDK component's inject call in onCreate, which must run before the lifecycle
     * observers that read this field are added.
     */
    internal lateinit var presenter: CaptureFragmentPresenter
    /**
     * Assigned only when getScreenConfig returns a non-null value; otherwise onCreateView fails on
     * its first read of this lateinit field.
     */
    private lateinit var screenConfig: ScreenConfig.Capture
    /**
     * When false, the info bubble is removed from layout and showInfoBubble/hideInfoBubble return
     * without doing anything.
     */
    private var infoBubbleSupport = true
    /**
     * Held weakly, so this fragment does not keep the listener alive; once it is collected, the
     * button click and captureCurrentFrame do nothing.
     */
    private var captureActionListener: WeakReference<CaptureStepActionListener>? = null
    private var overlayDrawnLayoutListener: WeakReference<OverlayView.Listener>? = null
    /**
     * Milliseconds taken from the screen config and passed unchanged to presenter.setup.
     */
    private var actionButtonDisplayDelay: Long = 0

    /**
     * Created in onViewCreated, so onOverlayMetrics must not arrive before the view exists.
     */
    private lateinit var bubblesOffsetDelegate: ValidationBubblesOffsetDelegate

    override val layoutId: Int = R.layout.ixsafen_fragment_flow_capture

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SdkController.getInstance().getSdkComponent().inject(this)
        lifecycle.addObserver(presenter)
        lifecycle.addObserver(presenter.autocaptureHelper)

        // With no config, the defaults above stay: bubbles enabled and no button delay.
        getScreenConfig<ScreenConfig.Capture>()?.let {
            this.screenConfig = it
            infoBubbleSupport = screenConfig.infoBubbleSupport
            actionButtonDisplayDelay = screenConfig.actionButtonDisplayDelayMs
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        overlayContainer = view!!.findViewById(R.id.frameOverlayContainer)
        attachOverlay(screenConfig)
        // Gives the presenter this fragment as its View together with the config's auto-capture
        // mode, metadata and button delay.
        presenter.setup(
            this,
            screenConfig.autoCaptureMode,
            screenConfig.metaData,
            actionButtonDisplayDelay
        )
        return view
    }

    override fun onDestroy() {
        // Only drops this fragment's references; the listeners themselves are untouched.
        captureActionListener?.clear()
        overlayDrawnLayoutListener?.clear()
        super.onDestroy()
    }

    override fun onNewCameraFrame(frame: CameraFrame) {
        // Frames of any other type are ignored.
        when (frame) {
            is DocumentDetectionFrame ->
                presenter.nativeDetector.frameData.onNext(frame)
            else -> Unit
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tracks only the info bubble for document capture; it observes the view lifecycle, not
        // the fragment's, so it is recreated with each view.
        bubblesOffsetDelegate =
            ValidationBubblesOffsetDelegate(view, setOf(R.id.infoMessageBubble), CaptureType.DOCUMENT)
        viewLifecycleOwner.lifecycle.addObserver(bubblesOffsetDelegate)

        // The button starts hidden but keeps its layout space until the presenter calls
        // showCaptureActionButton.
        requireView().findViewById<View>(R.id.btnCaptureAction).toInvisible(false)
        requireView().findViewById<View>(R.id.secondaryText).toInvisible(false)
        // Invisible keeps the bubble's space for later messages, while gone removes it when
        // bubbles are disabled.
        if (infoBubbleSupport) {
            requireView().findViewById<View>(R.id.infoMessageBubble).toInvisible(false)
        } else {
            requireView().findViewById<View>(R.id.infoMessageBubble).toGone(false)
        }

        requireView().findViewById<TextView>(R.id.mainText).setText(presenter.getMainTextResId(screenConfig))
        // A null resource id from the presenter means the step has no secondary text, so the view
        // is removed.
        presenter.getSecondaryTextResId(screenConfig)?.let {
            requireView().findViewById<TextView>(R.id.secondaryText).setText(it)
            requireView().findViewById<View>(R.id.secondaryText).toVisible(false)
        } ?: requireView().findViewById<View>(R.id.secondaryText).toGone(false)

        requireView().findViewById<Button>(R.id.btnCaptureAction).setText(getString(screenConfig.buttonStringResId))
        requireView().findViewById<Button>(R.id.btnCaptureAction).setOnClickListener {
            // The arguments must hold KEY_FLOW_STEP_ID or this click throws.
            captureActionListener?.get()?.onCaptureStepAction(arguments?.getString(KEY_FLOW_STEP_ID)!!)
        }

        screenConfig.flowProgress?.let {
            requireView().findViewById<View>(R.id.flowStepsIndicator).toVisible(false)
            // stepNumber is treated as one-based, so step 2 of 3 becomes setProgress(3, 1).
            requireView().findViewById<FlowProgressIndicatorView>(R.id.flowStepsIndicator).setProgress(
                it.totalSteps,
                it.stepNumber - 1
            )
        } ?: requireView().findViewById<View>(R.id.flowStepsIndicator).toGone(false)

        requireView().findViewById<EdgeDetectorFrame>(R.id.edgeDetectionFrame)?.let { edgeFrameView ->
            edgeFrameView.setDefaultAccessibilityFocus()
        }
    }

    override fun onImageProcessingResult(
        documentProcessingResults: DocumentProcessingResults
    ) {
        // Only glare is ever shown. When barcode detection ran and found edges but no barcode,
        // hasMessage is true but no branch runs, so the bubble keeps its state. For example, edges
        // present, no barcode and no glare leaves a visible glare bubble visible. The bubble is
        // hidden only when neither condition holds.
        val glareDetectionDone = documentProcessingResults.glareResults.wasExecuted
        val barcodeDetectionDone = documentProcessingResults.barcodeResults.wasExecuted
        val hasGlare = documentProcessingResults.glareResults.hasGlare
        val hasOnlyEdges = documentProcessingResults.edgeDetectionResults.hasAny() &&
            !documentProcessingResults.barcodeResults.hasBarcode
        val hasMessage = (glareDetectionDone && hasGlare) || (barcodeDetectionDone && hasOnlyEdges)
        if (hasMessage) {
            if (glareDetectionDone && hasGlare) {
                showInfoBubble(
                    content = CaptureValidationBubble.Content.Info(
                        R.string.ixsafen_doc_capture_alert_glare_title,
                        R.string.ixsafen_doc_capture_alert_glare_detail
                    )
                )
            }
        } else {
            hideInfoBubble()
        }
    }

    override fun showCaptureActionButton() {
        requireView().findViewById<View>(R.id.btnCaptureAction).toVisible()
        // Posting defers the focus request until after the visibility change is laid out.
        requireView().findViewById<Button>(R.id.btnCaptureAction).post {
            requireView().findViewById<View>(R.id.btnCaptureAction).setDefaultAccessibilityFocus()
        }
    }

    override fun onOverlayMetrics(overlayMetrics: OverlayMetrics) {
        // The external listener receives the metrics before this fragment adjusts its own views.
        overlayDrawnLayoutListener?.get()?.onOverlayMetrics(overlayMetrics)
        val calculatedCaptureRegion = overlayMetrics.visibleCaptureRect
        requireView().findViewById<View>(R.id.bottomInfoContainer).apply {
            // The bottom texts are positioned from the capture rectangle's bottom edge, so they
            // sit below the frame.
            setBottomContainerMargin(this, calculatedCaptureRegion.bottom)
        }
        updateEdgeDetectionViewPosition(calculatedCaptureRegion)

        requireView().findViewById<View>(R.id.bottomInfoContainer).toVisible(false)
        // Lets the bubble delegate place the info bubble relative to the same visible rectangle.
        bubblesOffsetDelegate.onCaptureRegionSet(overlayMetrics.visibleCaptureRect)
    }

    private fun hideInfoBubble() {
        // Avoids touching a bubble that was set to gone in onViewCreated.
        if (!infoBubbleSupport) return
        requireView().findViewById<CaptureValidationBubble>(R.id.infoMessageBubble).setVisibilityCommand(
            CaptureValidationBubble.VisibilityCommand.Invisible
        )
    }

    private fun showInfoBubble(content: CaptureValidationBubble.Content) {
        if (!infoBubbleSupport) return
        requireView().findViewById<CaptureValidationBubble>(R.id.infoMessageBubble).setContent(content)
        requireView().findViewById<CaptureValidationBubble>(R.id.infoMessageBubble).setVisibilityCommand(
            CaptureValidationBubble.VisibilityCommand.Visible(
                CaptureValidationBubble.FocusType.AnnounceContent()
            )
        )
    }

    override fun clearEdges() {
        // Redraws the edge frame with a default-constructed EdgeDetectionResults.
        requireView().findViewById<EdgeDetectorFrame>(R.id.edgeDetectionFrame).update(EdgeDetectionResults())
    }

    private fun updateEdgeDetectionViewPosition(visibleCaptureRect: RectF) {
        // The frame is widened by one stroke on each side so its border surrounds the rectangle.
        // For a rect from (100,200) to (500,450) with stroke 4, the size is 408x258 and the
        // margins are left 96, top 196, right 96.
        val frameStroke = resources.getDimensionPixelOffset(R.dimen.ixsafen_capture_frame_stroke_width)
        val edgeDetectionFrame = requireView().findViewById<EdgeDetectorFrame>(R.id.edgeDetectionFrame)
        val params = RelativeLayout.LayoutParams(
            visibleCaptureRect.width().toInt() + frameStroke * 2,
            visibleCaptureRect.height().toInt() + frameStroke * 2
        )
        // The right margin reuses the left inset, and the bottom margin is zero.
        params.setMargins(
            visibleCaptureRect.left.toInt() - frameStroke,
            visibleCaptureRect.top.toInt() - frameStroke,
            visibleCaptureRect.left.toInt() - frameStroke,
            0
        )
        edgeDetectionFrame.layoutParams = params
        edgeDetectionFrame.toVisible()
    }

    override fun captureCurrentFrame() {
        // Triggers the same step action as tapping the button, for captures started by the
        // presenter rather than by the user.
        captureActionListener?.get()?.onCaptureStepAction(arguments?.getString(KEY_FLOW_STEP_ID)!!)
    }

    internal fun setCaptureActionListener(listener: CaptureStepActionListener) {
        captureActionListener = WeakReference(listener)
    }

    internal fun setOverlayDrawnLayoutListener(overlayDrawnLayoutListener: OverlayView.Listener) {
        this.overlayDrawnLayoutListener = WeakReference(overlayDrawnLayoutListener)
    }

    companion object {
        /**
         * Builds the fragment's arguments from the step tag and config with newBundle, and
         * onCreate reads the config back from them.
         */
        fun newInstance(
            stepTag: String,
            config: ScreenConfig.Capture
        ): CaptureFragment {
            return CaptureFragment().apply {
                arguments = newBundle(stepTag, config)
            }
        }
    }
}

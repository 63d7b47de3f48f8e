/*
 * A Progress screen config is read from the arguments in onCreate. onCreateView uses it to attach
 * the overlay, and onViewCreated uses it to fill the text, the progress maximum and the steps
 * indicator. The timer is subscribed in onResume and disposed in onPause, so a pause followed by a
 * resume restarts the progress from zero. The text and progress stay hidden until overlay metrics
 * arrive, which place them under the document's frame.
 */
package com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.common.SdkController
import com.ixsafen.android.sdk.capture.ui.camera.OverlayMetrics
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.ScreenConfig
import com.ixsafen.android.sdk.capture.ui.widget.FlowProgressIndicatorView
import com.ixsafen.android.sdk.capture.utils.rxDispose
import com.ixsafen.android.sdk.capture.utils.toGone
import com.ixsafen.android.sdk.capture.utils.toVisible
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

private const val PROGRESS_TICK_MS = 100

/**
 * A camera step that runs for the config's time: it shows the elapsed time as progress, tells the
 * listener every tick, and once when the time is up. The time starts again when the screen resumes.
 */
internal class CaptureProgressFragment : BaseCaptureFragment() {

    override val layoutId = R.layout.ixsafen_fragment_flow_capture_progress

    override lateinit var overlayContainer: FrameLayout
        private set

    private lateinit var screenConfig: ScreenConfig.Progress
    private var progressDisposable: Disposable? = null
    var progressStepActionListener: ProgressStepActionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the arguments hold no Progress config, screenConfig stays uninitialised and the
        // first later read throws, so this screen needs one.
        getScreenConfig<ScreenConfig.Progress>()?.let { screenConfig = it }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        super.onCreateView(inflater, container, savedInstanceState)!!.apply {
            overlayContainer = findViewById(R.id.frameOverlayContainer)
            attachOverlay(screenConfig)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.mainText).setText(screenConfig.mainStringResId)
        view.findViewById<ProgressBar>(R.id.progressBar).max = screenConfig.timerMs
        screenConfig.flowProgress?.run {
            // stepNumber counts from 1, while the indicator takes a zero-based index. Without
            // flowProgress the indicator is hidden instead.
            view.findViewById<FlowProgressIndicatorView>(R.id.flowStepsIndicator).setProgress(totalSteps, stepNumber - 1)
        } ?: view.findViewById<View>(R.id.flowStepsIndicator).toGone(false)
    }

    override fun onResume() {
        super.onResume()
        val stepTag = requireArguments().getString(KEY_FLOW_STEP_ID)!!
        val schedulers = SdkController.getInstance().getSdkComponent().schedulersProvider
        // Example: with timerMs 3000 the interval takes 30 ticks mapped to 100, 200 … 3000, so the
        // last tick fills the bar just before completion calls onProgressStepTimerEnd. With
        // timerMs 2950 only 29 ticks run and the bar stops at 2900. Ticks come on the timer
        // scheduler and are handled on the UI scheduler.
        progressDisposable = Observable.interval(PROGRESS_TICK_MS.toLong(), TimeUnit.MILLISECONDS, schedulers.timer)
            .take((screenConfig.timerMs / PROGRESS_TICK_MS).toLong())
            .map { ((it + 1) * PROGRESS_TICK_MS).toInt() }
            .observeOn(schedulers.ui)
            .subscribe(
                { elapsedMs ->
                    requireView().findViewById<ProgressBar>(R.id.progressBar).progress = elapsedMs
                    // The listener gets the elapsed milliseconds of every tick, not just the end.
                    progressStepActionListener?.onProgressUpdate(elapsedMs, stepTag)
                },
                {},
                { progressStepActionListener?.onProgressStepTimerEnd(stepTag) }
            )
    }

    override fun onPause() {
        // Disposing stops both the ticks and the end callback, so a paused screen never reports
        // the end of its time.
        progressDisposable.rxDispose()
        super.onPause()
    }

    /** The text and the progress sit under the document's frame. */
    override fun onOverlayMetrics(overlayMetrics: OverlayMetrics) {
        val bottomInfoContainer = requireView().findViewById<View>(R.id.bottomInfoContainer)
        // The container's top margin follows the frame's bottom edge, so the text sits just under
        // the document frame.
        setBottomContainerMargin(bottomInfoContainer, overlayMetrics.visibleCaptureRect.bottom)
        bottomInfoContainer.toVisible()
    }

    companion object {
        fun newInstance(stepTag: String, config: ScreenConfig.Progress) = CaptureProgressFragment().apply {
            arguments = newBundle(stepTag, config)
        }
    }
}

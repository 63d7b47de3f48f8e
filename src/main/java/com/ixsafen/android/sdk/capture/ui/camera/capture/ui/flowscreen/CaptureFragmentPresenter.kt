/*
 * Drives a document capture screen's capture button and auto-capture as a lifecycle observer.
 * setup must run before any lifecycle callback, since onResume reads the lateinit fields it sets.
 * On resume, edge-detection mode starts autocaptureHelper, which feeds processing results to the
 * view and captures a frame once a document is valid. Disabled mode and other modes use RxJava
 * timers that show the manual capture button later. Pause disposes both timers.
 */
package com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.ixsafen.android.sdk.capture.flow.CaptureStepDataBundle
import com.ixsafen.android.sdk.capture.internal.util.SchedulersProvider
import com.ixsafen.android.sdk.capture.native_detector.NativeDetector
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.AutoCaptureMode
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.ScreenConfig
import com.ixsafen.android.sdk.capture.ui.camera.util.DocumentAutoCaptureHelper
import com.ixsafen.android.sdk.capture.utils.rxDispose

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

import java.util.concurrent.TimeUnit

internal class CaptureFragmentPresenter(
    val nativeDetector: NativeDetector,
    val autocaptureHelper: DocumentAutoCaptureHelper,
    private val schedulersProvider: SchedulersProvider
) : ImageProcessingCapturePresenter(),
    LifecycleObserver {

    // region ui actions
    interface View : ImageProcessingCapturePresenter.ImageProcessingView {
        fun showCaptureActionButton()
    }
    // endregion

    // region managers
    private var manualCounterTriggered = false
    /**
     * Holds the pending manual-fallback timer; it is disposed on pause and before a new timer
     * replaces it.
     */
    private var manualFallbackDisposable: Disposable? = null
    private var actionButtonDisplayDisposable: Disposable? = null
    /**
     * Milliseconds before the button appears in delayed paths; 0 shows it at once.
     */
    private var actionButtonDisplayDelay: Long = 0L
    // endregion

    // region properties
    private lateinit var view: View
    /**
     * Read in onResume, so a resume before setup throws UninitializedPropertyAccessException.
     */
    private lateinit var autoCaptureMode: AutoCaptureMode
    private lateinit var captureStepDataBundle: CaptureStepDataBundle
    // endregion

    // region setup
    fun setup(
        view: View,
        autoCaptureMode: AutoCaptureMode,
        captureStepDataBundle: CaptureStepDataBundle,
        actionButtonDisplayDelay: Long
    ) {
        this.view = view
        this.autoCaptureMode = autoCaptureMode
        this.captureStepDataBundle = captureStepDataBundle
        this.actionButtonDisplayDelay = actionButtonDisplayDelay
    }
    // endregion

    // region lifecycle
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // Cancels pending timers so their callbacks do not reach the view while paused.
        rxDispose(manualFallbackDisposable, actionButtonDisplayDisposable)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        when (autoCaptureMode) {
            is AutoCaptureMode.CaptureOnEdgeDetected -> {
                // autoCaptureMode is a mutable lateinit property, so the when branch cannot
                // smart-cast it and an explicit cast is needed.
                val autoCaptureDelayMs = (autoCaptureMode as AutoCaptureMode.CaptureOnEdgeDetected).autoCaptureDelayMs
                val manualFallBackDelay = autoCaptureMode.manualFallBackDelay

                // requireNotNull throws IllegalArgumentException if the bundle has no document
                // type, before the helper starts.
                autocaptureHelper.start(
                    waitingTimeoutMs = autoCaptureDelayMs,
                    manualFallBackDelay = manualFallBackDelay,
                    onTimeoutHit = {
                        // nothing to do
                    },
                    onTimeoutReached = {
                        view.showCaptureActionButton()
                    },
                    documentType = requireNotNull(captureStepDataBundle.documentType),
                    countryCode = captureStepDataBundle.countryCode,
                    docSide = captureStepDataBundle.docSide
                ) {
                    // On a valid image, detection stops before the frame is captured. Every
                    // result, valid or not, still goes to the view.
                    if (it.isValidDocumentImage) {
                        autocaptureHelper.stop()
                        view.captureCurrentFrame()
                    }
                    view.onImageProcessingResult(it)
                }
            }
            is AutoCaptureMode.Disabled -> {
                showDelayedActionButton(actionButtonDisplayDelay)
            }
            else -> {
                // After the fallback timer has fired once, later resumes skip the full wait. With
                // a 5000 ms fallback and a 0 ms display delay, the first resume waits 5 s, and
                // each resume after that shows the button at once.
                if (!manualCounterTriggered) {
                    startManualFallbackCounter(autoCaptureMode.manualFallBackDelay)
                } else {
                    showDelayedActionButton(actionButtonDisplayDelay)
                }
            }
        }
    }
    //endregion

    private fun startManualFallbackCounter(manualFallbackDelay: Long) {
        // Only one fallback timer runs at a time; an earlier subscription is cancelled first.
        rxDispose(manualFallbackDisposable)

        // Counts on the timer scheduler and delivers on the ui scheduler, so the view is touched
        // on the UI side.
        manualFallbackDisposable = Observable
            .timer(manualFallbackDelay, TimeUnit.MILLISECONDS, schedulersProvider.timer)
            .observeOn(schedulersProvider.ui)
            .subscribe {
                manualCounterTriggered = true
                view.showCaptureActionButton()
            }
    }

    private fun showDelayedActionButton(actionButtonDisplayDelayMs: Long) {
        // A zero delay shows the button synchronously, without scheduling a timer.
        if (actionButtonDisplayDelayMs == 0L) {
            view.showCaptureActionButton()
        } else {
            startActionButtonDisplayCounter(actionButtonDisplayDelayMs)
        }
    }

    private fun startActionButtonDisplayCounter(actionButtonDisplayDelayMs: Long) {
        rxDispose(actionButtonDisplayDisposable)
        actionButtonDisplayDisposable = Observable
            .timer(actionButtonDisplayDelayMs, TimeUnit.MILLISECONDS, schedulersProvider.timer)
            .observeOn(schedulersProvider.ui)
            .subscribe {
                view.showCaptureActionButton()
            }
    }

    fun getMainTextResId(screenConfig: ScreenConfig.Capture): Int {
        return if (screenConfig.metaData.isFoldedDocumentSupported()) {
            // With folded-document support, the alternative text is used when present, else the
            // main text.
            screenConfig.mainAlternativeStringResId
                ?: screenConfig.mainStringResId
        } else {
            screenConfig.mainStringResId
        }
    }

    fun getSecondaryTextResId(screenConfig: ScreenConfig.Capture): Int? {
        // Unlike the main text, a missing alternative gives null rather than falling back to
        // secondaryStringResId.
        return if (screenConfig.metaData.isFoldedDocumentSupported()) {
            screenConfig.secondaryAlternativeStringResId
        } else {
            screenConfig.secondaryStringResId
        }
    }
}

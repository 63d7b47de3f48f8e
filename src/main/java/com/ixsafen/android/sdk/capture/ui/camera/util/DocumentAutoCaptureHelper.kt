package com.ixsafen.android.sdk.capture.ui.camera.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.internal.util.SchedulersProvider
import com.ixsafen.android.sdk.capture.internal.validation.DocumentProcessingResults
import com.ixsafen.android.sdk.capture.native_detector.NativeDetector
import com.ixsafen.android.sdk.capture.utils.CountryCode
import com.ixsafen.android.sdk.capture.utils.plusAssign
import com.ixsafen.api.client.data.DocSide
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * Runs the document detector on the camera's frames for auto capture: after [start]'s waiting
 * time every frame's result goes to the caller, and once the fallback delay has passed the caller
 * is told to offer manual capture. Pausing the screen stops it.
 */
internal class DocumentAutoCaptureHelper(
    private val nativeDetector: NativeDetector,
    private val schedulersProvider: SchedulersProvider,
) : LifecycleObserver {

    private val disposables = CompositeDisposable()

    fun start(
        waitingTimeoutMs: Long,
        manualFallBackDelay: Long,
        onTimeoutHit: () -> Unit,
        onTimeoutReached: () -> Unit,
        documentType: DocumentType,
        countryCode: CountryCode?,
        docSide: DocSide,
        onResult: (DocumentProcessingResults) -> Unit,
    ) {
        // A second start replaces the earlier timers and detection instead of running alongside
        // them.
        stop()
        // Frames are detected only after the waiting time; onTimeoutHit runs once at that moment.
        disposables += timer(waitingTimeoutMs)
            .doOnNext { onTimeoutHit() }
            .switchMap { nativeDetector.frameData }
            .map { nativeDetector.detect(it, documentType, countryCode, docSide) }
            .observeOn(schedulersProvider.ui)
            .subscribe(onResult)
        // Runs apart from detection, so the fallback is offered even while results keep coming.
        disposables += timer(manualFallBackDelay).subscribe { onTimeoutReached() }
    }

    /**
     * clear keeps the CompositeDisposable usable, so start can run again after a pause.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stop() = disposables.clear()

    /**
     * Counted on the timer scheduler and delivered on the UI scheduler.
     */
    private fun timer(delayMs: Long) =
        Observable.timer(delayMs, TimeUnit.MILLISECONDS, schedulersProvider.timer).observeOn(schedulersProvider.ui)
}

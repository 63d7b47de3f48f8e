/*
 * Runs a callback once on the ui scheduler after a delay counted on the timer scheduler, and lets
 * all pending callbacks be dropped together.
 */
package com.ixsafen.android.sdk.capture.component.active.video.capture.presentation.capture

import com.ixsafen.android.sdk.capture.internal.util.SchedulersProvider
import com.ixsafen.android.sdk.capture.utils.plusAssign
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

internal class AvcTimer(private val schedulersProvider: SchedulersProvider) {

    private val compositeDisposable = CompositeDisposable()

    fun cancel() {
        // clear disposes every pending timer but leaves the container usable, so start can still
        // be called afterwards.
        compositeDisposable.clear()
    }

    fun start(milliseconds: Long, callback: () -> Unit) {
        val subscription = Completable.timer(milliseconds, TimeUnit.MILLISECONDS, schedulersProvider.timer)
            .observeOn(schedulersProvider.ui)
            .subscribe(callback)
        compositeDisposable += subscription
    }
}

/*
 * Builds a SchedulersProvider for tests in which io, ui and timer can each be replaced, for
 * example by a TestScheduler, while computation is always the trampoline.
 */
package com.ixsafen.android.sdk.capture

import com.ixsafen.android.sdk.capture.internal.util.SchedulersProvider
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

/** Schedulers for tests: each runs on the calling thread unless given. */
fun testSchedulers(
    io: Scheduler = Schedulers.trampoline(),
    ui: Scheduler = Schedulers.trampoline(),
    timer: Scheduler = Schedulers.trampoline(),
) = object : SchedulersProvider {
    override val io = io
    override val ui = ui
    override val computation: Scheduler = Schedulers.trampoline()
    override val timer = timer
}

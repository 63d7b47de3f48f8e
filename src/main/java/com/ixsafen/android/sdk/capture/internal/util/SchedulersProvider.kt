/*
 * Abstracts the four schedulers so callers never name RxJava's directly.
 */
package com.ixsafen.android.sdk.capture.internal.util

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

/** The schedulers the SDK's streams run on; tests hand in their own. */
interface SchedulersProvider {
    val io: Scheduler
    val ui: Scheduler
    val computation: Scheduler
    val timer: Scheduler

    companion object {
        /**
         * The getters call the factories on every read, so a plugin hook installed later still
         * applies. Here ui is the Android main thread, and timer shares the computation scheduler.
         */
        val DEFAULT: SchedulersProvider = object : SchedulersProvider {
            override val io: Scheduler get() = Schedulers.io()
            override val ui: Scheduler get() = AndroidSchedulers.mainThread()
            override val computation: Scheduler get() = Schedulers.computation()
            override val timer: Scheduler get() = Schedulers.computation()
        }
    }
}

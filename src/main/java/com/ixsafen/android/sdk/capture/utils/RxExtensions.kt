package com.ixsafen.android.sdk.capture.utils

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.math.pow

/**
 * Lets += add to the composite, which disposes it on clear or dispose.
 */
operator fun CompositeDisposable.plusAssign(disposable: Disposable) {
    add(disposable)
}

/**
 * Single.just takes no null, hence T : Any.
 */
fun <T : Any> T.asSingle(): Single<T> = Single.just(this)

fun Disposable?.rxDispose() {
    // Null and already disposed subscriptions are ignored.
    if (this != null && !isDisposed) dispose()
}

/**
 * Null entries are skipped.
 */
fun rxDispose(vararg disposables: Disposable?) = disposables.forEach { it.rxDispose() }

/**
 * Subscribes again after an error, at most [maxRetries] times, waiting [factor]^n seconds before
 * the n-th retry; the error after the last retry goes on downstream.
 */
fun <T : Any> Observable<T>.retryWithExponentialBackOff(factor: Int, maxRetries: Int, scheduler: Scheduler): Observable<T> =
    retryWhen { errors ->
        errors.zipWith(Observable.range(1, maxRetries + 1)) { error, retry -> if (retry > maxRetries) throw error else retry }
            .flatMap { retry -> Observable.timer(factor.toDouble().pow(retry).toLong(), TimeUnit.SECONDS, scheduler) }
    }

package com.ixsafen.android.sdk.capture.utils

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

operator fun CompositeDisposable.plusAssign(disposable: Disposable) {
    add(disposable)
}

fun <T : Any> T.asSingle(): Single<T> = Single.just(this)

fun Disposable?.rxDispose() {
    if (this != null && !isDisposed) dispose()
}

fun rxDispose(vararg disposables: Disposable?) = disposables.forEach { it.rxDispose() }

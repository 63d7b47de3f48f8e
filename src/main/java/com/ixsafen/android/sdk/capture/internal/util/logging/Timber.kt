package com.ixsafen.android.sdk.capture.internal.util.logging

import android.util.Log

/** The SDK's log: debug lines and errors go to logcat under one tag. */
internal object Timber {
    private const val TAG = "IxsafenSdk"

    fun d(message: String) {
        Log.d(TAG, message)
    }

    fun e(message: String) {
        Log.e(TAG, message)
    }

    fun e(throwable: Throwable, message: String? = null) {
        // A null message falls back to the throwable's own message, which may also be null.
        Log.e(TAG, message ?: throwable.message, throwable)
    }
}

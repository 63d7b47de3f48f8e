package com.cyvazo.sdk.common.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CountDownLatch

/**
 * Runs [block] on the UI thread and returns once it has finished.
 */
fun runOnUiThreadSync(block: () -> Unit) {
    // On the main thread it runs inline; waiting on the latch there would block forever.
    if (Looper.myLooper() == Looper.getMainLooper()) {
        block()
        return
    }

    val latch = CountDownLatch(1)
    Handler(Looper.getMainLooper()).post {
        block()
        latch.countDown()
    }
    latch.await()
}

/*
 * Clock backed by wall-clock milliseconds and a new Handler on the calling thread's looper for
 * each post.
 */
package app.timer

import android.os.Handler

internal class SystemClock : Clock {

    override val now: Long
        get() = System.currentTimeMillis()

    override fun postDelayed(intervalMillis: Long, callback: () -> Unit) {
        val handler = Handler()
        handler.postDelayed({ callback() }, intervalMillis)
    }
}

/*
 * Checks AvcTimer with two TestSchedulers: the clock moves the delays, and ui delivers the
 * callbacks. advance moves the clock and then runs the ui work, so a callback fires only after
 * both have happened. Several timers can be pending at once, and cancel clears all of them without
 * blocking later starts.
 */
package com.ixsafen.android.sdk.capture.component.active.video.capture.presentation.capture

import com.ixsafen.android.sdk.capture.testSchedulers
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.concurrent.TimeUnit

class AvcTimerTest {

    private val clock = TestScheduler()
    private val ui = TestScheduler()
    private val timer = AvcTimer(testSchedulers(ui = ui, timer = clock))
    private val fired = mutableListOf<String>()

    private fun advance(milliseconds: Long) {
        clock.advanceTimeBy(milliseconds, TimeUnit.MILLISECONDS)
        ui.triggerActions()
    }

    @Test
    fun firesAfterTheDelayOnTheUiScheduler() {
        timer.start(1000) { fired += "first" }
        timer.start(2000) { fired += "second" }

        advance(999)
        assertEquals(emptyList<String>(), fired)
        clock.advanceTimeBy(1, TimeUnit.MILLISECONDS)
        // The clock reaching 1000 ms is not enough; the callback still waits on the ui scheduler.
        assertEquals(emptyList<String>(), fired)
        ui.triggerActions()
        assertEquals(listOf("first"), fired)
        // The second timer is due at 2000 ms, 1000 ms after the first.
        advance(1000)
        assertEquals(listOf("first", "second"), fired)
    }

    @Test
    fun cancelStopsEveryPendingTimerAndLaterStartsStillFire() {
        timer.start(1000) { fired += "first" }
        timer.start(2000) { fired += "second" }
        timer.cancel()
        timer.start(500) { fired += "after cancel" }

        // 2000 ms covers the 500 ms delay of the new timer and both cancelled ones, so only the
        // new callback can have fired.
        advance(2000)

        assertEquals(listOf("after cancel"), fired)
    }
}

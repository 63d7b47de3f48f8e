package app.timer

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
// instrumented so that SystemClock.now reads the looper's virtual time, as the real clock would
@Config(instrumentedPackages = ["app.timer"])
class TimerTest {

    private val looper = shadowOf(Looper.getMainLooper())
    private val timer = Timer(SystemClock())
    private val ticks = mutableListOf<Long>()

    /**
     * idleFor moves the looper's virtual clock forward and runs every message that has come due.
     */
    private fun advance(millis: Long) = looper.idleFor(Duration.ofMillis(millis))

    @Test
    fun ticksOnItsIntervalOnTheCallingLooper() {
        val start = android.os.SystemClock.uptimeMillis()
        timer.start(1000) { ticks += android.os.SystemClock.uptimeMillis() - start }

        advance(3500)

        // The first tick comes one interval after start, not at once. 3500 ms covers exactly three
        // ticks.
        assertEquals(listOf(1000L, 2000L, 3000L), ticks)
        assertEquals(true, timer.hasInterval())
    }

    @Test
    fun startingAgainKeepsTheGridAndStopEndsTheTicks() {
        val start = android.os.SystemClock.uptimeMillis()
        timer.start(1000) { ticks += android.os.SystemClock.uptimeMillis() - start }
        advance(1500)
        // a second start while a tick is pending neither adds a chain nor moves the grid
        timer.start(1000) { ticks += android.os.SystemClock.uptimeMillis() - start }
        advance(1000)
        // The grid is kept: the tick after the second start is still at 2000, not at 2500.
        assertEquals(listOf(1000L, 2000L), ticks)

        timer.stop()
        advance(5000)

        // After stop, five more seconds add no ticks.
        assertEquals(listOf(1000L, 2000L), ticks)
        assertEquals(false, timer.hasInterval())
    }

    @Test
    fun startAfterStopRunsOneChainOnly() {
        val start = android.os.SystemClock.uptimeMillis()
        timer.start(1000) { ticks += android.os.SystemClock.uptimeMillis() - start }
        advance(500)
        // the first chain's tick is still pending when the timer is stopped and started again
        timer.stop()
        timer.start(1000) { ticks += android.os.SystemClock.uptimeMillis() - start }
        advance(2600)

        // The stop at 500 drops the pending tick due at 1000. The new chain counts from 500, so
        // its ticks are at 1500 and 2500, and 3500 lies past 3100.
        assertEquals(listOf(1500L, 2500L), ticks)
    }
}

package app.timer

internal class Timer(private val clock: Clock) {

    private var listener: (() -> Unit)? = null
    private var interval: Long = 0
    private var lastTick: Long = -1
    private var scheduled: Boolean = false
    // Counts the chains that stop() has ended; a callback of an ended chain does nothing.
    private var chain: Int = 0

    private fun computeDelay(): Long {
        return if (lastTick > clock.now) {
            // The last tick lies in the future: wait one full interval.
            interval
        } else {
            val sinceLastTick = clock.now - lastTick
            // Rounds up to the next interval boundary: interval 1000, 2500 ms since the last tick
            // gives 3000, so the next tick is 500 ms away.
            interval * (sinceLastTick / interval + 1)
        }
    }

    private fun scheduleNext() {
        // The first start anchors ticks at now; later calls keep the old anchor, so ticks stay on
        // one grid.
        val lastTick =
            (if (lastTick != -1L) lastTick else clock.now).also {
                this.lastTick = it
            }

        // Also guards computeDelay against dividing by a zero interval.
        if (hasRunningInterval()) {
            // Offset the last tick by the computed delay,
            // so that you don't get the delay of the scheduler itself.
            this.lastTick = lastTick + computeDelay()
            val nextTick = this.lastTick
            // While a callback is pending, another start() posts no second chain; it only swaps
            // the listener and interval.
            scheduled = true
            val chain = this.chain
            clock.postDelayed(
                intervalMillis = nextTick - clock.now,
            ) {
                if (chain != this.chain) return@postDelayed
                // Cleared before scheduleNext so the callback can post the following tick.
                scheduled = false
                // This listener should be nulled out by the time the `stop()` was invoked.
                listener?.invoke()
                scheduleNext()
            }
        }
    }

    private fun setEnabled(value: Boolean) {
        // Zero interval and a -1 anchor make hasRunningInterval false, ending the chain; a callback
        // still pending from it is ignored, so a later start() runs one chain only.
        if (!value) {
            chain++
            interval = 0
            lastTick = -1
            scheduled = false
        }
    }

    /**
     * @param interval Time in between ticks, in millis.
     */
    fun start(interval: Long, listener: () -> Unit) {
        this.listener = listener
        this.interval = interval
        scheduleNext()
    }

    fun stop() {
        setEnabled(false)
        this.listener = null
    }

    private fun hasRunningInterval() = interval > 0 && lastTick >= 0 && !scheduled

    fun hasInterval() = interval > 0
}

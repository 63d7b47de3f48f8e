/*
 * Tests recorder helpers under Robolectric. The screenshot worker runs one task at a time on its
 * own thread and rejects tasks offered while busy. The canvas, int array and bitmap pools reuse
 * released items and evict items left idle too long. A view's drawn-on-top answer is cached in a
 * view tag. The worker's thread is reached through the get extension and polled until it waits,
 * which the tests treat as idle or blocked.
 */
package com.cyvazo.sdk.recorder

import android.os.Looper
import android.view.SurfaceView
import com.cyvazo.sdk.common.utils.extensions.get
import com.cyvazo.sdk.screenshot.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
// instrumented so that the pools' System.currentTimeMillis reads the looper's virtual time
@Config(instrumentedPackages = ["com.cyvazo.sdk.recorder"])
class RecorderTest {

    @Test
    fun workerRunsATaskAndDropsOneSubmittedWhileBusy() {
        val worker = ScreenshotWorker()
        val thread = worker.get("worker") as Thread
        awaitWaiting(thread)
        var preprocessThread: Thread? = null
        var processThread: Thread? = null
        val busy = AtomicBoolean(true)
        val processed = AtomicInteger()

        // The first function runs on the calling thread during enqueue; the second runs on the
        // worker's thread and spins until busy is cleared.
        assertTrue(worker.enqueue({ preprocessThread = Thread.currentThread() }) {
            processThread = Thread.currentThread()
            processed.incrementAndGet()
            while (busy.get()) Thread.onSpinWait()
        })
        // Waits until the worker has started the task, so the next enqueue meets a busy worker.
        while (processed.get() == 0) Thread.sleep(1)

        // Rejected: enqueue returns false, the preprocess step never runs, and the count stays at
        // 1.
        assertFalse(worker.enqueue({ fail("dropped task preprocessed") }) { processed.incrementAndGet() })
        busy.set(false)
        awaitWaiting(thread)

        assertEquals(1, processed.get())
        assertSame(Thread.currentThread(), preprocessThread)
        // The task ran on the worker's own thread, named ScreenshotConstructor.
        assertEquals("ScreenshotConstructor", processThread!!.name)
    }

    @Test
    fun aTaskSubmittedWhileTheRunningTaskWaitsIsDroppedNotLost() {
        val worker = ScreenshotWorker()
        val thread = worker.get("worker") as Thread
        awaitWaiting(thread)
        val started = CountDownLatch(1)
        val release = CountDownLatch(1)
        val processed = AtomicInteger()
        assertTrue(worker.enqueue({}) { started.countDown(); release.await(); processed.incrementAndGet() })
        // Once started, the task blocks on release, so the worker thread is WAITING while still
        // busy.
        started.await()
        // the running task waits, as a renderer does for the UI thread
        awaitWaiting(thread)

        // Offered while the running task waits; it must be rejected rather than queued for later.
        val accepted = worker.enqueue({}) { processed.incrementAndGet() }
        release.countDown()
        while (processed.get() == 0) Thread.sleep(1)
        awaitWaiting(thread)

        assertFalse(accepted)
        assertEquals(1, processed.get())
    }

    @Test
    fun poolsReuseFreeItemsAndEvictIdleOnes() {
        // Runs the same reuse and eviction check on each pool.
        reusesAndEvicts({ CanvasPool.obtain() }, CanvasPool::release)
        reusesAndEvicts({ IntArrayPool.obtain(4) }, IntArrayPool::release)
        reusesAndEvicts({ BitmapPool.obtain(4, 4) }, BitmapPool::release)
        // only items of the asked size are reused
        assertEquals(8, IntArrayPool.obtain(8).size)
        // Asking for another size gives a new item of that size, not a pooled one of size 4.
        assertEquals(8, BitmapPool.obtain(8, 4).width)
    }

    @Test
    fun isDrawnOnTopCachesItsAnswerInTheViewTag() {
        val view = SurfaceView(RuntimeEnvironment.getApplication())

        // The first query on a fresh SurfaceView answers false and stores false in the tag.
        assertFalse(view.isDrawnOnTop)
        assertEquals(false, view.getTag(R.id.sl_tag_drawn_on_top))

        // A tag set by hand changes the answer, showing that the cached value is what is read
        // back.
        view.setTag(R.id.sl_tag_drawn_on_top, true)
        assertTrue(view.isDrawnOnTop)
    }

    /**
     * Two obtains give different items, and after both are released obtain returns the first.
     * After 11 seconds of virtual time, releasing the first again evicts the second, idle for over
     * 10 seconds, so the next two obtains give the first and then a new item.
     */
    private fun <T : Any> reusesAndEvicts(obtain: () -> T, release: (T) -> Unit) {
        val first = obtain()
        val second = obtain()
        assertNotSame(first, second)
        release(first)
        release(second)
        assertSame(first, obtain())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        // releasing the first drops the second, idle for more than 10 seconds
        release(first)
        assertSame(first, obtain())
        assertNotSame(second, obtain())
    }

    private fun awaitWaiting(thread: Thread) {
        // Spins until the thread is WAITING, meaning it has no work or is blocked inside a task.
        while (thread.state != Thread.State.WAITING) Thread.sleep(1)
    }
}

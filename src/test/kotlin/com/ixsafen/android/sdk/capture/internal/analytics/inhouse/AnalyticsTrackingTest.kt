/*
 * Sends analytics events through the SDK's real component to a local BackendServer and checks what
 * the server stored and what was logged under the SDK tag. A screen event reaches the server and
 * logs a count. A server error and a mapping failure both come out as errors on the tracking call,
 * and both leave the server without events.
 */
package com.ixsafen.android.sdk.capture.internal.analytics.inhouse

import backend.BackendServer
import com.ixsafen.android.sdk.capture.common.SdkController
import com.ixsafen.android.sdk.capture.internal.analytics.inhouse.domain.AnalyticsEvent
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class AnalyticsTrackingTest {

    /**
     * Each test instance starts its own server, and tearDown stops it.
     */
    private val server = BackendServer().start()
    /**
     * lazy defers fetching the component until a test first uses it, after setUp has set the base
     * URL.
     */
    private val component by lazy { SdkController.getInstance().getSdkComponent() }

    private fun loggedMessages() = ShadowLog.getLogsForTag("IxsafenSdk").map { it.msg }

    @Before
    fun setUp() {
        // Running io work on the calling thread makes each request finish before the assertions.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        SdkController.getInstance().baseUrl = server.baseUrl
    }

    @After
    fun tearDown() {
        // Resetting the Rx hooks keeps the trampoline from reaching other test classes.
        RxJavaPlugins.reset()
        server.stop()
    }

    @Test
    fun screenEventReachesTheServerAndItsMessageComesBack() {
        component.screenTracker.trackNfcIntro()

        assertEquals("NFC_INTRO", server.analyticsEvents.single()["event"].asString)
        // The message gives the running count, here 1 for the first stored event.
        assertTrue(loggedMessages().contains("Event NFC_INTRO stored, 1 so far"))
    }

    @Test
    fun serverErrorComesOutThroughTheErrorHandler() {
        // An event with an empty name makes the server answer 400, and track fails with the
        // HttpException.
        component.analyticsRepository.track(AnalyticsEvent("")).test()
            .assertError { it is HttpException && it.code() == 400 }

        // The server's error body itself appears in the log.
        assertTrue(loggedMessages().contains("{\"error\":\"The event has no name\"}"))
        assertTrue(server.analyticsEvents.isEmpty())
    }

    @Test
    fun mappingFailureComesOutThroughTheErrorHandlerWithoutARequest() {
        // The NaN value fails while the event is mapped, so track fails with
        // IllegalArgumentException before any request is sent.
        component.analyticsRepository.track(AnalyticsEvent("SCORE", mapOf("ratio" to Double.NaN))).test()
            .assertError(IllegalArgumentException::class.java)

        assertTrue(loggedMessages().any { it.contains("NaN") })
        assertTrue(server.analyticsEvents.isEmpty())
    }
}

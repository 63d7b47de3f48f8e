package com.ixsafen.android.sdk.capture.internal.analytics.inhouse.trackers

import com.ixsafen.android.sdk.capture.internal.analytics.inhouse.AnalyticsRepository
import com.ixsafen.android.sdk.capture.internal.analytics.inhouse.domain.AnalyticsEvent
import com.ixsafen.android.sdk.capture.internal.util.SchedulersProvider
import com.ixsafen.android.sdk.capture.internal.util.logging.Timber

/** Reports that a screen was shown; the request runs in the background and its answer is logged. */
internal class ScreenTracker(
    private val analyticsRepository: AnalyticsRepository,
    private val schedulersProvider: SchedulersProvider
) {
    fun trackNfcIntro() = track(AnalyticsEvent("NFC_INTRO"))

    fun trackDocumentTypeSelection() = track(AnalyticsEvent("DOCUMENT_TYPE_SELECTION"))

    /**
     * The subscription is not kept, so it cannot be cancelled and outlives the screen. The empty
     * error consumer keeps failures from RxJava's global error handler, which crashes by default.
     */
    private fun track(event: AnalyticsEvent) {
        // Errors were already logged by the repository's error handler.
        analyticsRepository.track(event)
            .subscribeOn(schedulersProvider.io)
            .subscribe({ Timber.d(it) }, {})
    }
}

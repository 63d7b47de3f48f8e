/*
 * Sends an analytics event by mapping it to a request and calling the analytics API, then returns
 * the response message; errors are routed through the shared error handler.
 */
package com.ixsafen.android.sdk.capture.internal.analytics.inhouse

import com.ixsafen.android.sdk.capture.internal.analytics.inhouse.domain.AnalyticsEvent
import com.ixsafen.android.sdk.capture.internal.analytics.inhouse.network.IxsafenAnalyticsApi
import com.ixsafen.android.sdk.capture.network.error.ErrorHandler
import io.reactivex.rxjava3.core.Single

class AnalyticsRepository(
    private val analyticsApi: IxsafenAnalyticsApi,
    private val ixsafenAnalyticsMapper: IxsafenAnalyticsMapper,
    private val errorHandler: ErrorHandler
) {
    /**
     * Mapping runs lazily inside fromCallable, so an exception from the mapper becomes an error
     * signal.
     */
    fun track(event: AnalyticsEvent): Single<String> =
        Single.fromCallable { ixsafenAnalyticsMapper.mapEventToRequest(event) }
            .flatMap { analyticsApi.track(it) }
            .compose(errorHandler.handleError())
            .map { it.message }
}

package com.ixsafen.android.sdk.capture.internal.analytics.inhouse

import com.google.gson.Gson
import com.ixsafen.android.sdk.capture.internal.analytics.inhouse.domain.AnalyticsEvent
import com.ixsafen.android.sdk.capture.internal.analytics.inhouse.network.AnalyticsRequest

/**
 * Turns an event into the analytics request; Gson converts the properties into a JSON tree.
 */
class IxsafenAnalyticsMapper(private val gson: Gson = Gson()) {

    /**
     * Throws IllegalArgumentException for a property that JSON cannot hold, such as NaN.
     */
    fun mapEventToRequest(event: AnalyticsEvent) =
        AnalyticsRequest(event = event.name, properties = gson.toJsonTree(event.properties))
}

/*
 * Retrofit endpoint that posts an AnalyticsRequest to the analytics path under the base URL and
 * reads back a message.
 */
package com.ixsafen.android.sdk.capture.internal.analytics.inhouse.network

import com.google.gson.JsonElement
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.POST

/** The backend's analytics endpoint (a Retrofit interface). */
interface IxsafenAnalyticsApi {
    /**
     * There is no leading slash, so the path resolves under the base URL's own path.
     */
    @POST("analytics")
    fun track(@Body request: AnalyticsRequest): Single<AnalyticsResponse>
}

data class AnalyticsRequest(val event: String, val properties: JsonElement)

data class AnalyticsResponse(val message: String)

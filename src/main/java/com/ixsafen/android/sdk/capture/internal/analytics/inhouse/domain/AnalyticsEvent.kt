package com.ixsafen.android.sdk.capture.internal.analytics.inhouse.domain

/** Something the SDK reports to the analytics endpoint: its name and optional properties. */
data class AnalyticsEvent(
    val name: String,
    val properties: Map<String, Any?> = emptyMap()
)

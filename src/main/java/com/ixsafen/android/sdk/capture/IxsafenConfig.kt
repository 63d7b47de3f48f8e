package com.ixsafen.android.sdk.capture

import java.io.Serializable

/** The host app's settings for the SDK's screens. */
data class IxsafenConfig(
    /** The SDK token that the backend knows the host app by. */
    val sdkToken: String,
    /** Ends the capture screens when the app goes to the background. */
    val exitWhenSentToBackground: Boolean = false,
) : Serializable

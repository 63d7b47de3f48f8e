package com.ixsafen.android.sdk.capture.common

/** Holds the SDK's object graph, built on first use from the settings below. */
class SdkController private constructor() {

    /**
     * The backend's base URL, such as "http://localhost:8080/". Set it before the SDK's screens
     * start; setting it again rebuilds the object graph.
     */
    var baseUrl: String = ""
        set(value) {
            field = value
            // Dropping the graph makes the next getSdkComponent() build one with the new URL;
            // components already handed out keep the old one.
            sdkComponent = null
        }

    private var sdkComponent: SdkComponent? = null

    internal fun getSdkComponent(): SdkComponent = sdkComponent ?: SdkComponent(baseUrl).also { sdkComponent = it }

    companion object {
        private val instance = SdkController()

        @JvmStatic
        fun getInstance() = instance
    }
}

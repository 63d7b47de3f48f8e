package com.ixsafen.android.sdk.capture.ui.camera

/** The camera's torch: switched by the camera as light needs, or held on or off. */
enum class TorchMode {
    /**
     * Left to the camera, which switches the torch as the light needs.
     */
    AUTO,
    ON,
    OFF,
}

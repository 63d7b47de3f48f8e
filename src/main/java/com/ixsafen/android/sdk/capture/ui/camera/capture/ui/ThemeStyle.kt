package com.ixsafen.android.sdk.capture.ui.camera.capture.ui

/** The look of a capture step: light screens, or dark ones over the camera. */
enum class ThemeStyle {
    LIGHT,
    DARK,
}

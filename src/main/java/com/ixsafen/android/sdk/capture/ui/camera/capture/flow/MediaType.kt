package com.ixsafen.android.sdk.capture.ui.camera.capture.flow

/** The kind of media a result screen shows. */
enum class MediaType {
    PHOTO,
    VIDEO,
}

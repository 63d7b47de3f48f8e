package com.ixsafen.android.sdk.capture.utils

/** A view's visibility, as the SDK's own views take it. */
enum class Visibility {
    /**
     * INVISIBLE keeps the view's space in the layout; GONE gives it up.
     */
    VISIBLE,
    INVISIBLE,
    GONE,
}

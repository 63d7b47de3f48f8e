package com.ixsafen.android.sdk.capture.ui.camera

/** A rectangle in a camera frame's pixels. */
data class Frame(val width: Int, val height: Int, val left: Int, val top: Int)

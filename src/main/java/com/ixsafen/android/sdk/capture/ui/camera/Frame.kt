package com.ixsafen.android.sdk.capture.ui.camera

/** A rectangle in pixels of a camera frame or picture. */
data class Frame(val width: Int, val height: Int, val left: Int, val top: Int)

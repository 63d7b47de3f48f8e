package com.ixsafen.android.sdk.capture.ui.camera

import android.graphics.RectF

/** Where the capture area lies on screen, and which share of the screen it takes each way. */
data class OverlayMetrics(
    val visibleCaptureRect: RectF,
    val realCaptureRect: RectF,
    val bigHorizontalWeight: Float,
    val verticalWeight: Float,
)

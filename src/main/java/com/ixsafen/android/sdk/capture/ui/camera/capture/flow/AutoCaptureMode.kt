/*
 * Says whether auto-capture is off or starts on edge detection, with a manual fallback delay that
 * is 0 when disabled.
 */
package com.ixsafen.android.sdk.capture.ui.camera.capture.flow

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class AutoCaptureMode(val manualFallBackDelay: Long) : Parcelable {

    @Parcelize
    class Disabled : AutoCaptureMode(0) {
        /**
         * Disabled has no fields, so every instance equals every other, and the constant hashCode
         * keeps that consistent.
         */
        override fun equals(other: Any?) = other is Disabled
        override fun hashCode() = 0
    }

    @Parcelize
    data class CaptureOnEdgeDetected(
        val fallBackDelayMs: Long,
        val autoCaptureDelayMs: Long = 0
    ) : AutoCaptureMode(fallBackDelayMs)
}

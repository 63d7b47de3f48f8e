package com.ixsafen.android.sdk.capture.internal.util

import android.graphics.RectF

/** A rectangle in float coordinates, kept as plain values so that it compares and copies as data. */
data class IxsafenRectF(val left: Float, val top: Float, val right: Float, val bottom: Float) {
    /**
     * E.g. (10, 20, 110, 70) is 100 wide and 50 tall.
     */
    fun width(): Float = right - left
    fun height(): Float = bottom - top

    companion object {
        fun RectF.toIxsafenRectF(): IxsafenRectF = IxsafenRectF(left, top, right, bottom)
    }
}

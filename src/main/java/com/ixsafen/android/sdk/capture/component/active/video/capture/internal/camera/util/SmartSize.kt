/*
 * Wraps a width and height and precomputes the longer and shorter side, plus landscape and
 * portrait sizes built from them, so sizes compare regardless of orientation.
 */
package com.ixsafen.android.sdk.capture.component.active.video.capture.internal.camera.util

import android.graphics.Rect
import android.util.Size
import kotlin.math.max
import kotlin.math.min

/** Helper class used to pre-compute shortest and longest sides of a [Size] */
internal class SmartSize(width: Int, height: Int) {
    val size = Size(width, height)
    val long: Int = max(size.width, size.height)
    val short: Int = min(size.width, size.height)
    /**
     * E.g. 1080x1920 gives long 1920, short 1080 and landscape 1920x1080.
     */
    val landscape: Size = Size(long, short)
    val portrait: Size = Size(short, long)

    constructor(rect: Rect) : this(rect.width(), rect.height())

    override fun toString() = "SmartSize(${long}x$short)"
}

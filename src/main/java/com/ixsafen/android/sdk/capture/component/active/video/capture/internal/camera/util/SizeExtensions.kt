/*
 * Turns a Size into a RectF anchored at the origin, so 640x480 becomes (0,0,640,480).
 */
package com.ixsafen.android.sdk.capture.component.active.video.capture.internal.camera.util

import android.graphics.RectF
import android.util.Size

internal fun Size.toRectF() = RectF(0f, 0f, width.toFloat(), height.toFloat())

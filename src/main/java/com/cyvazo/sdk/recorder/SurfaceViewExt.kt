/*
 * Reports whether a SurfaceView is drawn on top, caching the answer in a view tag. Only the
 * Flutter surface view class can be true, from its renderTransparently member. If reading that
 * member fails, the result is false.
 */
package com.cyvazo.sdk.recorder

import android.view.SurfaceView
import com.cyvazo.sdk.common.utils.extensions.get
import com.cyvazo.sdk.common.utils.extensions.toKClass
import com.cyvazo.sdk.screenshot.R

val SurfaceView.isDrawnOnTop: Boolean
    get() {
        (getTag(R.id.sl_tag_drawn_on_top) as? Boolean)?.let {
            return it
        }

        val isOnTop = if (this::class == "io.flutter.embedding.android.FlutterSurfaceView".toKClass()) {
            runCatching { get("renderTransparently") as Boolean }.getOrNull() ?: false
        } else {
            false
        }

        // Stored so later reads return from the tag without checking the class again.
        setTag(R.id.sl_tag_drawn_on_top, isOnTop)

        return isOnTop
    }

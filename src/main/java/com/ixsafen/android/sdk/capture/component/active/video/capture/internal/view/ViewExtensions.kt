/*
 * Sets a view's top margin so it sits under the oval, keeping its left, right and bottom margins;
 * views whose layout params carry no margins are left unchanged.
 */
package com.ixsafen.android.sdk.capture.component.active.video.capture.internal.view

import android.view.View
import android.view.ViewGroup
import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.internal.util.IxsafenRectF

// Positions the view below the oval, offset by marginTop
internal fun View.setOvalMargin(width: Int, height: Int, marginTop: Int = context.resources.getDimensionPixelSize(R.dimen.ixsafen_avc_padding_oval_and_text)) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
        val ovalRect: IxsafenRectF = OvalRect.get(width, height)
        // Oval top and height are truncated separately, so top 100.7 and height 200.6 give 100 +
        // 200 + marginTop.
        setMargins(
            leftMargin,
            ovalRect.top.toInt() + ovalRect.height().toInt() + marginTop,
            rightMargin,
            bottomMargin,
        )
    }
}

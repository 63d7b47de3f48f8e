/*
 * While attached, the view listens to its parent's layout changes. When the parent's width or
 * height changes, it passes the new size to setOvalMargin and requests a layout. The listener is
 * added on attach and removed on detach, so it is registered only while the view is attached.
 */
package com.ixsafen.android.sdk.capture.component.active.video.capture.internal.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/** A view that keeps itself below the face oval of its parent, each time the parent's size changes. */
internal open class OvalAlignedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Only size changes count. A parent that moves from (0,0,100,200) to (10,0,110,200) keeps
     * width 100 and height 200, so nothing happens.
     */
    private val onParentLayout = OnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            setOvalMargin(right - left, bottom - top)
            // requestLayout makes the next layout pass apply whatever setOvalMargin changed.
            requestLayout()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (parent as? View)?.addOnLayoutChangeListener(onParentLayout)
    }

    /**
     * The listener is removed here so the parent stops calling into a view that is no longer
     * attached.
     */
    override fun onDetachedFromWindow() {
        (parent as? View)?.removeOnLayoutChangeListener(onParentLayout)
        super.onDetachedFromWindow()
    }
}

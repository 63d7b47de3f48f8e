package com.ixsafen.android.sdk.capture.component.active.video.capture.internal.view

import com.ixsafen.android.sdk.capture.internal.util.IxsafenRectF

/** The face oval of the video check in a view of the given size: centred, 70 % as wide as the view, 1.3 times as tall as wide. */
internal object OvalRect {
    private const val WIDTH_RATIO = 0.7f
    private const val HEIGHT_TO_WIDTH = 1.3f

    /**
     * E.g. 1000x2000: oval 700 wide and 910 tall, from (150, 545) to (850, 1455). A view shorter
     * than the oval gives a negative top.
     */
    fun get(width: Int, height: Int): IxsafenRectF {
        val ovalWidth = width * WIDTH_RATIO
        val ovalHeight = ovalWidth * HEIGHT_TO_WIDTH
        val left = (width - ovalWidth) / 2
        val top = (height - ovalHeight) / 2
        return IxsafenRectF(left, top, left + ovalWidth, top + ovalHeight)
    }
}

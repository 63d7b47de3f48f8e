package com.ixsafen.android.sdk.capture.ui.camera.util

import android.graphics.RectF
import android.view.View
import androidx.lifecycle.LifecycleObserver
import com.ixsafen.android.sdk.capture.ui.CaptureType

/** Places a capture screen's validation bubbles over the top of the capture area. */
internal class ValidationBubblesOffsetDelegate(
    private val view: View,
    private val bubbleIds: Set<Int>,
    captureType: CaptureType,
) : LifecycleObserver {

    /**
     * y is in the parent's coordinates, so the bubbles line up with the capture area when the
     * parent and the rectangle share an origin.
     */
    fun onCaptureRegionSet(captureRegion: RectF) = bubbleIds.forEach {
        view.findViewById<View>(it).y = captureRegion.top
    }
}

package com.ixsafen.android.sdk.capture.detector

import com.ixsafen.android.sdk.capture.detector.rectangle.RectangleTransformer
import com.ixsafen.android.sdk.capture.detector.rectangle.RectangleTransformer.TransformMetrics
import com.ixsafen.android.sdk.capture.internal.util.IxsafenRectF
import org.junit.Assert.assertEquals
import org.junit.Test

class RectangleTransformerTest {

    @Test
    fun mapsFrameRectangleOntoOverlayForBothRatioOrientations() {
        val transformer = RectangleTransformer()
        val rect = IxsafenRectF(left = 10f, top = 60f, right = 30f, bottom = 80f)

        // Overlay wider than the frame's ratio (1 > 100/200): scaled by width, height centred.
        assertEquals(IxsafenRectF(10f, 10f, 30f, 30f), transformer(rect, TransformMetrics(200, 100, 100, 100)))
        // Overlay narrower (0.4 < 0.5): scaled by height, width centred; no height offset is left over.
        assertEquals(IxsafenRectF(0f, 30f, 10f, 40f), transformer(rect, TransformMetrics(200, 100, 40, 100)))
    }
}

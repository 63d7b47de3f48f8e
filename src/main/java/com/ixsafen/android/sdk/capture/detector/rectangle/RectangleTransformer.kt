/*
 * Converts a rectangle from camera-frame pixels to overlay coordinates, where the frame height
 * corresponds to the overlay width. Each edge goes through translateX or translateY, and both of
 * these call scale. Scale recomputes the factor and both offsets from the metrics before the
 * translate step reads its offset, so every coordinate uses values from its own metrics.
 */
package com.ixsafen.android.sdk.capture.detector.rectangle

import com.ixsafen.android.sdk.capture.internal.util.IxsafenRectF
import com.ixsafen.android.sdk.capture.internal.util.annotation.InternalIxsafenApi
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max
import kotlin.math.min

@InternalIxsafenApi
class RectangleTransformer {

    /**
     * Holds the float scale as raw bits written with toRawBits and read back with Float.fromBits;
     * the initial zero bits decode to 0f.
     */
    private var scaleFactor = AtomicInteger(0)
    /**
     * Each scale call sets the offset of the overflowing axis and resets the other, so no value
     * from an earlier, different metrics call is subtracted.
     */
    private var postScaleWidthOffset = AtomicInteger(0)
    private var postScaleHeightOffset = AtomicInteger(0)

    // Frame height maps onto the overlay width and frame width onto the overlay height;
    // the axis that overflows the overlay gets a centering offset.
    private fun scale(imagePixel: Float, transformMetrics: TransformMetrics): Float {
        with(transformMetrics) {
            val widthScaleFactor = overlayWidth.toFloat() / frameHeight.toFloat()
            val heightScaleFactor = overlayHeight.toFloat() / frameWidth.toFloat()

            val frameRatio = frameHeight.toFloat() / frameWidth.toFloat()
            val deviceRatio = overlayWidth.toFloat() / overlayHeight.toFloat()

            when {
                // The overlay is relatively wider than the frame, so the width fits and the height
                // overflows: frame 1920x1080 on overlay 1080x1080 gives scale 1 and height offset
                // (1920-1080)/2 = 420.
                deviceRatio > frameRatio -> {
                    scaleFactor.set(widthScaleFactor.toRawBits())
                    postScaleHeightOffset.set(((overlayWidth.toFloat() / frameRatio - overlayHeight.toFloat()) / 2).toRawBits())
                    postScaleWidthOffset.set(0f.toRawBits())
                }
                else -> {
                    // Otherwise the height fits and the width overflows: frame 1920x1080 on
                    // overlay 1080x2000 gives scale 2000/1920 and width offset (1125-1080)/2 =
                    // 22.5.
                    scaleFactor.set(heightScaleFactor.toRawBits())
                    postScaleWidthOffset.set(((overlayHeight.toFloat() * frameRatio - overlayWidth.toFloat()) / 2).toRawBits())
                    postScaleHeightOffset.set(0f.toRawBits())
                }
            }
        }
        return imagePixel * Float.fromBits(scaleFactor.get())
    }

    private fun translateX(x: Float, transformMetrics: TransformMetrics): Float = (scale(x, transformMetrics)) - Float.fromBits(postScaleWidthOffset.get())

    private fun translateY(y: Float, transformMetrics: TransformMetrics): Float = (scale(y, transformMetrics)) - Float.fromBits(postScaleHeightOffset.get())

    data class TransformMetrics(val frameWidth: Int, val frameHeight: Int, val overlayWidth: Int, val overlayHeight: Int)

    /**
     * Left and right are reordered with min and max so left never exceeds right; top and bottom
     * keep the order they have after translation.
     */
    internal operator fun invoke(rectF: IxsafenRectF, transformMetrics: TransformMetrics): IxsafenRectF {
        val left = translateX(rectF.left, transformMetrics)
        val right = translateX(rectF.right, transformMetrics)

        return rectF.copy(
            left = min(left, right),
            top = translateY(rectF.top, transformMetrics),
            right = max(left, right),
            bottom = translateY(rectF.bottom, transformMetrics)
        )
    }
}

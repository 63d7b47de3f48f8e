/*
 * Works out a card-shaped capture rectangle centred in the view on each size change, then draws
 * it. Everything outside the rectangle is painted in a colour that can be set or animated, and a
 * rounded white frame is stroked around it. onSizeChanged writes the shared rectangle and onDraw
 * reads it. The listener gets copies of the rectangle after the layout pass.
 */
package com.ixsafen.android.sdk.capture.ui.camera

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.ui.CaptureType

/**
 * Example: a 1080×1920 view gets a frame 972 px wide and 972 / 1.586 ≈ 612.9 px high, centred, so
 * it spans x 54..1026 and y ≈ 653.6..1266.4.
 */
private const val CAPTURE_WIDTH_SHARE = 0.9f
private const val CARD_RATIO = 1.586f
private const val CORNER_RADIUS_SHARE = 0.04f

/**
 * Darkens the camera preview outside a document's frame and draws the frame; once laid out, it
 * tells its listener where the frame lies.
 */
internal class OverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    interface Listener {
        fun onOverlayMetrics(overlayMetrics: OverlayMetrics)
    }

    private var listener: Listener? = null
    private val captureRect = RectF()
    private val outsidePaint = Paint()
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = resources.getDimension(R.dimen.ixsafen_capture_frame_stroke_width)
    }

    /** Documents of every capture type are framed alike, as a card-shaped rectangle. */
    fun setUp(captureType: CaptureType, listener: Listener) = setListener(listener)

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setColorOutsideOverlay(@ColorInt color: Int, animated: Boolean) {
        if (!animated) {
            outsidePaint.color = color
            invalidate()
            return
        }
        // Starts from the colour painted now and repaints on each animation update, so the
        // surround fades into the new colour.
        ValueAnimator.ofArgb(outsidePaint.color, color).apply {
            addUpdateListener { outsidePaint.color = it.animatedValue as Int; invalidate() }
        }.start()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        val width = w * CAPTURE_WIDTH_SHARE
        val height = width / CARD_RATIO
        captureRect.set((w - width) / 2, (h - height) / 2, (w + width) / 2, (h + height) / 2)
        // Copies are handed out, so later size changes don't alter metrics a listener already
        // holds. The weights are the frame's share of the view's width and height: 0.9 and about
        // 612.9 / 1920 ≈ 0.32 in the 1080×1920 case.
        val metrics = OverlayMetrics(RectF(captureRect), RectF(captureRect), width / w, height / h)
        // Told after this layout pass, since listeners move views around the frame.
        post { listener?.onOverlayMetrics(metrics) }
    }

    override fun onDraw(canvas: Canvas) {
        val radius = captureRect.width() * CORNER_RADIUS_SHARE
        canvas.save()
        // Clipping the rectangle out limits drawPaint to the surround. restore lifts the clip
        // again, so the rounded frame stroke is drawn whole, including the half that falls inside
        // the rectangle.
        canvas.clipOutRect(captureRect)
        canvas.drawPaint(outsidePaint)
        canvas.restore()
        canvas.drawRoundRect(captureRect, radius, radius, framePaint)
    }
}

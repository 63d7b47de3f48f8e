/*
 * Draws a row of equal-width rounded bars, one per flow step. Bars up to and including the current
 * step use the foreground color, and the rest use the background color. setProgress stores the
 * step count and index, then invalidates so that onDraw repaints; setColors restyles both paints.
 */
package com.ixsafen.android.sdk.capture.ui.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt

@Suppress("MagicNumber")
internal class FlowProgressIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * The bar colors live only in these two paints; setColors changes their color and nothing
     * else.
     */
    private val backgroundPaint: Paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    private val foregroundPaint: Paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    /**
     * The gap between bars and the bar thickness, in dp; dp2px converts both to pixels on every
     * draw.
     */
    private var lineSpacing = 6
    private var lineHeight = 2
    private var totalStepsCount = 0
    private var currentStepIndex = 0

    init {
        setColors(Color.argb(0x66, 0xFF, 0xFF, 0xFF), Color.WHITE)
    }

    override fun onDraw(canvas: Canvas) {
        val totalWidth = width - paddingLeft - paddingRight
        val spacingBetweenLines = lineSpacing.dp2px()
        // Example: a 300 px content width at density 2 with three steps gives a 12 px gap and (300
        // - 24) / 3 = 92 px per bar.
        val singleLineWidth = (totalWidth - spacingBetweenLines * (totalStepsCount - 1)) / totalStepsCount
        val strokeWidth = lineHeight.dp2px()
        val radius = strokeWidth / 2
        val right = singleLineWidth.toFloat()
        val bottom = strokeWidth.toFloat()

        canvas.translate(paddingStart.toFloat(), paddingTop.toFloat())
        repeat(totalStepsCount) { index ->
            canvas.drawRoundRect(
                0F,
                0F,
                right,
                bottom,
                radius,
                radius,
                if (index <= currentStepIndex) {
                    foregroundPaint
                } else {
                    backgroundPaint
                }
            )
            // Moves the origin past this bar and its gap so the next bar is also drawn at 0,0; in
            // the example above each step moves 104 px.
            canvas.translate(lineSpacing.dp2px() + singleLineWidth, 0F)
        }
    }

    /**
     * Uses the system display density, not the density from the view's own context resources.
     */
    private fun Int.dp2px(): Float = this * Resources.getSystem().displayMetrics.density

    fun setColors(@ColorInt backgroundColor: Int, @ColorInt foregroundColor: Int) {
        backgroundPaint.color = backgroundColor
        foregroundPaint.color = foregroundColor
    }

    /**
     * The default index of -1 leaves every bar in the background color.
     */
    fun setProgress(totalStepsCount: Int, currentStepIndex: Int = -1) {
        this.totalStepsCount = totalStepsCount
        this.currentStepIndex = currentStepIndex
        invalidate()
    }
}

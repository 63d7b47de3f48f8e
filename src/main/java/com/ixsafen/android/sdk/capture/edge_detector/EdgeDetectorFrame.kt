/*
 * Draws a green line along each side of this view whose edge the latest EdgeDetectionResults marks
 * as found. update stores the results and invalidates the view, so onDraw reads them on the next
 * draw.
 */
package com.ixsafen.android.sdk.capture.edge_detector

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.ixsafen.android.sdk.capture.R

/** Lights up the sides of the capture frame on which the document's edges are found. */
internal class EdgeDetectorFrame @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var results = EdgeDetectionResults()
    /**
     * The stroke width comes from a dimension resource, and drawLine uses it whatever the paint
     * style.
     */
    private val paint = Paint().apply {
        color = Color.GREEN
        strokeWidth = resources.getDimension(R.dimen.ixsafen_capture_frame_stroke_width)
    }

    fun update(results: EdgeDetectionResults) {
        this.results = results
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        // The lines lie on the view's own borders. In a 300x200 view with top and left found, it
        // draws (0,0)-(300,0) and (0,0)-(0,200).
        if (results.top) canvas.drawLine(0f, 0f, w, 0f, paint)
        if (results.right) canvas.drawLine(w, 0f, w, h, paint)
        if (results.bottom) canvas.drawLine(0f, h, w, h, paint)
        if (results.left) canvas.drawLine(0f, 0f, 0f, h, paint)
    }
}

/*
 * Draws rectangles onto the screenshot canvas with its paint after shifting them by a fixed
 * offset.
 */
package com.cyvazo.sdk.recorder

import android.graphics.Rect
import com.cyvazo.sdk.screenshot.ScreenshotConstructor

internal class OffsetRectDrawer(
    private val offsetX: Int,
    private val offsetY: Int,
    private val screenshotConstructor: ScreenshotConstructor
) : (Rect) -> Unit {
    override fun invoke(rect: Rect) {
        // Mutates the caller's Rect in place before drawing.
        rect.offset(offsetX, offsetY)

        screenshotConstructor.canvas.drawRect(rect, screenshotConstructor.paint)
    }
}

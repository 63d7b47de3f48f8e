/*
 * Renders views by drawing them in software onto a pooled canvas instead of copying surfaces.
 * SurfaceViews become solid black. Other views are drawn on the UI thread. TextureView contents
 * are then composited behind what was already drawn, at their wireframe rects.
 */
package com.cyvazo.sdk.recorder

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import com.cyvazo.sdk.common.utils.runOnUiThreadSync
import com.cyvazo.sdk.screenshot.extension.forEachView
import com.cyvazo.sdk.wireframe.extension.findViewByInstance
import com.cyvazo.sdk.wireframe.model.Wireframe

internal class ViewScreenshotRenderer : ViewRenderer {

    override fun copySurfaceView(view: SurfaceView, bitmap: Bitmap) {
        bitmap.eraseColor(Color.BLACK)
    }

    override fun captureView(
        view: View, windowDescription: Wireframe.Frame.Scene.Window,
        viewDescription: Wireframe.Frame.Scene.Window.View,
        bitmap: Bitmap
    ) {
        // Cleared first, since the pooled bitmap may hold an earlier frame.
        bitmap.eraseColor(Color.TRANSPARENT)

        val canvas = CanvasPool.obtain()
        canvas.setBitmap(bitmap)

        // Set inside the UI-thread block and read after it, so TextureViews are added only for a
        // laid-out view.
        var isLayouted = false

        runOnUiThreadSync {
            isLayouted = view.isLaidOut
            if (isLayouted) {
                view.background?.draw(canvas)

                val save = canvas.save()

                // Offsets the scroll so the visible part of the content lands at the bitmap
                // origin.
                canvas.translate(-view.scrollX.toFloat(), -view.scrollY.toFloat())
                view.draw(canvas)
                canvas.restoreToCount(save)
            }
        }

        if (isLayouted) {
            view.forEachView { otherView ->
                if (otherView is TextureView) {
                    otherView.bitmap?.let { textureBitmap ->
                        windowDescription.findViewByInstance(otherView)?.let {
                            // With DST_OVER, texture pixels appear only where the canvas is still
                            // transparent.
                            canvas.drawBitmap(textureBitmap, null, it.rect, paint)
                        }
                    }
                }
            }
        }

        CanvasPool.release(canvas)
    }

    /**
     * Created at construction despite being declared last; shared by every TextureView draw.
     */
    private val paint = Paint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
    }
}

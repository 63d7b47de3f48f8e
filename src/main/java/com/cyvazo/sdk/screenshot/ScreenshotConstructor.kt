package com.cyvazo.sdk.screenshot

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.os.Build
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import com.cyvazo.sdk.recorder.BitmapPool
import com.cyvazo.sdk.recorder.OffsetRectDrawer
import com.cyvazo.sdk.recorder.ParentSurfaceCopier
import com.cyvazo.sdk.recorder.PixelCopyRenderer
import com.cyvazo.sdk.recorder.ScreenshotWorker
import com.cyvazo.sdk.recorder.ViewRenderer
import com.cyvazo.sdk.recorder.ViewScreenshotRenderer
import com.cyvazo.sdk.recorder.isDrawnOnTop
import com.cyvazo.sdk.screenshot.extension.forEachView
import com.cyvazo.sdk.wireframe.extension.findViewByInstance
import com.cyvazo.sdk.wireframe.model.Wireframe

/**
 * Takes screenshots of a window's root view: the renderer that the API level allows draws it into
 * a bitmap on the worker's thread, then the given rectangles are covered with [paint].
 */
class ScreenshotConstructor {

    val canvas = Canvas()

    val paint = Paint().apply { color = Color.BLACK }

    private val surfacePaint = Paint()

    /**
     * Picked once by API level: 26 and up ParentSurfaceCopier, 24 and 25 PixelCopyRenderer, below
     * that ViewScreenshotRenderer.
     */
    private val renderer: ViewRenderer = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> ParentSurfaceCopier()
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> PixelCopyRenderer()
        else -> ViewScreenshotRenderer()
    }

    private val worker = ScreenshotWorker()

    /**
     * Called on the UI thread. The window is described there; the screenshot is taken on the
     * worker's thread, where [onScreenshot] gets it with [rects] (screen coordinates) covered.
     * Returns false when the worker is busy and the screenshot is dropped.
     */
    fun takeScreenshot(root: View, rects: List<Rect>, onScreenshot: (Bitmap) -> Unit): Boolean {
        // Filled on the UI thread in preprocess and read in process; each call has its own list
        // and location.
        val views = mutableListOf<Wireframe.Frame.Scene.Window.View>()
        // The root's screen position. The rects are shifted by minus it into bitmap coordinates:
        // with the root at (0, 80), a rect with top 100 is drawn at top 20.
        val location = IntArray(2)

        // preprocess runs on the UI thread, where view sizes and positions are read; process runs
        // later on the worker's thread. views.first() is the root, since forEachView visits it
        // first.
        return worker.enqueue(
            preprocess = {
                root.forEachView { view ->
                    val rect = Rect(0, 0, view.width, view.height)
                    (root as? ViewGroup)?.offsetDescendantRectToMyCoords(view, rect)
                    // Keyed by identity hash code, the key findViewByInstance matches; rect is in
                    // root coordinates.
                    views += Wireframe.Frame.Scene.Window.View(System.identityHashCode(view), rect)
                }
                root.getLocationOnScreen(location)
            },
            process = {
                val window = Wireframe.Frame.Scene.Window(views)
                val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                renderer.captureView(root, window, views.first(), bitmap)

                canvas.setBitmap(bitmap)
                root.forEachView { view ->
                    if (view is SurfaceView && view.width > 0 && view.height > 0) {
                        // Only surface views with a size are drawn; one left without a description
                        // in preprocess is skipped.
                        window.findViewByInstance(view)?.let { drawSurfaceView(view, it.rect) }
                    }
                }
                rects.forEach(OffsetRectDrawer(-location[0], -location[1], this))
                canvas.setBitmap(null)

                onScreenshot(bitmap)
            }
        )
    }

    private fun drawSurfaceView(view: SurfaceView, rect: Rect) {
        // A pooled bitmap of the surface's size, given back to the pool once drawn.
        val surface = BitmapPool.obtain(view.width, view.height)
        renderer.copySurfaceView(view, surface)
        // A surface below its window shows only where the window is transparent.
        surfacePaint.xfermode =
            if (view.isDrawnOnTop) null else PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
        // Scaled into the view's rect within the root.
        canvas.drawBitmap(surface, null, rect, surfacePaint)
        BitmapPool.release(surface)
    }
}

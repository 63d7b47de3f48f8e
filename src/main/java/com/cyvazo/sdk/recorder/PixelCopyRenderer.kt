/*
 * Captures views through PixelCopy, which reports on a dedicated handler thread. Each request is
 * followed by a semaphore acquire, so a call returns only after the bitmap is written. The
 * companion finds the parent's surface and an elevation-based shadow margin. It also shifts rows
 * for views above the window.
 */
package com.cyvazo.sdk.recorder

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.view.PixelCopy
import android.view.Surface
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import com.cyvazo.sdk.common.utils.extensions.get
import com.cyvazo.sdk.common.utils.extensions.toKClass
import com.cyvazo.sdk.wireframe.model.Wireframe
import java.util.concurrent.Semaphore
import kotlin.math.ceil
import kotlin.reflect.KClass

@RequiresApi(Build.VERSION_CODES.N)
internal open class PixelCopyRenderer : ViewRenderer {

    protected val srcRect = Rect()

    private val dstRect = Rect()

    /**
     * Callbacks run on this thread, so the calling thread can block on the semaphore without the
     * listener also waiting on it.
     */
    protected val handler = Handler(HandlerThread("PixelCopier").apply { start() }.looper)

    // Released when a copy has finished; copy results are not inspected
    protected val copied = Semaphore(0)

    protected val listener = PixelCopy.OnPixelCopyFinishedListener { copied.release() }

    override fun copySurfaceView(view: SurfaceView, bitmap: Bitmap) {
        if (view.holder.surface.isValid) {
            // The request is asynchronous: wait for it, so the bitmap is complete when this
            // method returns. Its result is ignored.
            PixelCopy.request(view, bitmap, listener, handler)
            copied.acquire()
        }
    }


    override fun captureView(
        view: View,
        windowDescription: Wireframe.Frame.Scene.Window,
        viewDescription: Wireframe.Frame.Scene.Window.View,
        bitmap: Bitmap
    ) {
        val surface = getParentSurface(view)

        if (surface != null && surface.isValid) {
            val viewGroup = view as ViewGroup
            val shadowPadding = getShadowPadding(viewGroup)
            // No elevation means the surface matches the view size, so it copies straight into the
            // target bitmap.
            if (shadowPadding == 0) {
                PixelCopy.request(surface, bitmap, listener, handler)
                copied.acquire()
            } else {
                // The surface includes the shadow margin on each side: a 100×50 view with padding
                // 7 needs a 114×64 temporary bitmap.
                val tempBitmap =
                    BitmapPool.obtain(
                        viewGroup.width + shadowPadding * 2,
                        viewGroup.height + shadowPadding * 2
                    )

                PixelCopy.request(surface, tempBitmap, listener, handler)
                copied.acquire()

                srcRect.set(
                    shadowPadding,
                    shadowPadding,
                    viewGroup.width + shadowPadding,
                    viewGroup.height + shadowPadding
                )
                // The destination is the target's top-left corner, so the cropped view lands
                // unscaled at the origin.
                dstRect.set(0, 0, viewGroup.width, viewGroup.height)

                val canvas = CanvasPool.obtain()

                canvas.setBitmap(bitmap)
                canvas.drawBitmap(tempBitmap, srcRect, dstRect, null)

                // Both pooled objects are returned once drawing into the target bitmap is
                // complete.
                CanvasPool.release(canvas)
                BitmapPool.release(tempBitmap)
            }
        }
    }

    companion object {
        private val POPUP_DECOR_VIEW : KClass<*> = "android.widget.PopupWindow\$PopupDecorView".toKClass()
        private val POPUP_BACKGROUND_VIEW : KClass<*> = "android.widget.PopupWindow\$PopupBackgroundView".toKClass()

        /**
         * Get the surface from a view parent.
         */
        @JvmStatic
        protected fun getParentSurface(view: View): Surface? {
            // Reads the parent's mSurface through the get extension; any exception, including a
            // failed cast from null, gives null.
            return runCatching {
                view.parent.get("mSurface") as Surface
            }.getOrNull()
        }

        @JvmStatic
        protected fun getShadowPadding(viewGroup: ViewGroup): Int {
            val paddingZ =
                when (viewGroup::class) {
                    // For a popup decor view, elevation comes from its first child, but only when
                    // that child is a popup background view; otherwise it is 0.
                    POPUP_DECOR_VIEW -> {
                        val background = viewGroup.getChildAt(0)
                        if (background::class == POPUP_BACKGROUND_VIEW) {
                            background.z
                        } else {
                            0F
                        }
                    }
                    else -> viewGroup.z
                }

            // Doubled and rounded up: z 3.4 gives ceil(6.8) = 7 pixels of padding.
            return ceil(paddingZ * 2).toInt()
        }

        @JvmStatic
        @Suppress("SameParameterValue")
        protected fun shiftBitmapDown(
            bitmap: Bitmap,
            viewDescription: Wireframe.Frame.Scene.Window.View
        ) {
            // Only views whose top lies above the window, which is negative, need shifting.
            if (viewDescription.rect.top >= 0) return

            val topOffset = -viewDescription.rect.top

            // Shift the pixels by <top> rows down
            val tempLine = IntArrayPool.obtain(bitmap.width)

            // Bottom-up, so no row is overwritten before it has been copied
            for (index in (0 until (bitmap.height - topOffset)).reversed()) {
                // With top -20 and height 100, rows 79 down to 0 move to rows 99 down to 20; rows
                // 0–19 keep their old pixels.
                bitmap.getPixels(tempLine, 0, bitmap.width, 0, index, bitmap.width, 1)
                bitmap.setPixels(tempLine, 0, bitmap.width, 0, index + topOffset, bitmap.width, 1)
            }

            IntArrayPool.release(tempLine)
        }
    }
}

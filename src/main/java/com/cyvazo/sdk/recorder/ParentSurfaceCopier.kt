/*
 * Copies a popup-style window's surface into the bitmap with PixelCopy. The shadow margin is
 * skipped through srcRect, and the result is shifted down when the view starts above its window.
 */
package com.cyvazo.sdk.recorder

import android.graphics.Bitmap
import android.os.Build
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import com.cyvazo.sdk.wireframe.model.Wireframe

@RequiresApi(Build.VERSION_CODES.O)
internal class ParentSurfaceCopier : PixelCopyRenderer() {

    override fun captureView(
        view: View,
        windowDescription: Wireframe.Frame.Scene.Window,
        viewDescription: Wireframe.Frame.Scene.Window.View,
        bitmap: Bitmap
    ) {
        getParentSurface(view)?.let { surface ->
            if (surface.isValid) {
                val viewGroup = view as ViewGroup
                val shadowPadding = getShadowPadding(viewGroup)

                // With padding 7 and a 100×50 view, the source is (7,7,107,57), cutting off the
                // shadow margin.
                srcRect.set(
                    shadowPadding,
                    shadowPadding,
                    viewGroup.width + shadowPadding,
                    viewGroup.height + shadowPadding
                )

                PixelCopy.request(surface, srcRect, bitmap, listener, handler)
                // Blocks until the listener releases a permit.
                copied.acquire()

                // This runs once the asynchronous copy has finished writing the bitmap.
                shiftBitmapDown(bitmap, viewDescription)
            }
        }
    }
}

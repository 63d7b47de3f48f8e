/*
 * Declares how a screenshot renderer copies a SurfaceView's content and draws a described view
 * into a bitmap that the caller creates and sizes.
 */
package com.cyvazo.sdk.recorder

import android.graphics.Bitmap
import android.view.SurfaceView
import android.view.View
import com.cyvazo.sdk.wireframe.model.Wireframe

typealias PreprocessTask = () -> Unit

typealias ProcessTask = () -> Unit

internal interface ViewRenderer {

    fun copySurfaceView(view: SurfaceView, bitmap: Bitmap)

    fun captureView(
        view: View,
        windowDescription: Wireframe.Frame.Scene.Window,
        viewDescription: Wireframe.Frame.Scene.Window.View,
        bitmap: Bitmap
    )
}

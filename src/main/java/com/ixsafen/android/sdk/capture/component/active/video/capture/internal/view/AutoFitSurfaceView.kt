/*
 * Surface view that sizes itself to a camera preview's aspect ratio. setup registers a holder
 * callback, and once the surface is created the preview size fixes the buffer size and aspect
 * ratio, requests a re-layout and then runs the supplied callback. onMeasure then enlarges one
 * measured side so the view covers the offered space without distorting the preview.
 */
package com.ixsafen.android.sdk.capture.component.active.video.capture.internal.view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.SurfaceHolder
import android.view.SurfaceView

import com.ixsafen.android.sdk.capture.internal.util.logging.Timber

import kotlin.math.roundToInt

internal class AutoFitSurfaceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : SurfaceView(context, attrs, defStyle) {

    /**
     * Zero until a preview size is applied, and while zero onMeasure keeps the spec sizes
     * unchanged.
     */
    private var aspectRatio = 0f

    fun setup(previewSize: Size, onSurfaceViewConfigured: () -> Unit) {
        holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit
            override fun surfaceDestroyed(holder: SurfaceHolder) = Unit
            override fun surfaceCreated(holder: SurfaceHolder) {
                configurePreviewSurfaceView(previewSize, onSurfaceViewConfigured)
            }
        })
    }

    private fun configurePreviewSurfaceView(previewSize: Size, onSurfaceViewConfigured: () -> Unit) {
        Timber.d("previewSurfaceView size: $width x $height")
        Timber.d("Selected preview size: $previewSize")

        setAspectRatio(previewSize.width, previewSize.height)
        onSurfaceViewConfigured()
    }

    private fun setAspectRatio(width: Int, height: Int) {
        // Zero or negative sides fail with IllegalArgumentException.
        require(width > 0 && height > 0) { "Size cannot be negative" }
        aspectRatio = width.toFloat() / height
        holder.setFixedSize(width, height)
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        Timber.d("Measured dimensions set: $width x $height")

        if (aspectRatio != 0f) {
            // The ratio is flipped to match the view's orientation. E.g. a 1920x1080 preview gives
            // 1.78. In a 1080x2000 view the ratio becomes 0.5625, and 2000 × 0.5625 = 1125 > 1080,
            // so the view measures 1125x2000.
            val properAspectRatio = if (width > height) aspectRatio else 1f / aspectRatio
            // Grow the smaller side so the view fills the space while keeping the aspect ratio
            val (newWidth, newHeight) = if (width < height * properAspectRatio) {
                (height * properAspectRatio).roundToInt() to height
            } else {
                width to (width / properAspectRatio).roundToInt()
            }

            Timber.d("New dimensions set: $newWidth x $newHeight")
            setMeasuredDimension(newWidth, newHeight)
        } else {
            setMeasuredDimension(width, height)
        }
    }
}

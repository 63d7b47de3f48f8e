/*
 * Frame layout that inflates its face alignment layout into itself and switches the watermark
 * child to its dark theme. Each of the three constructors repeats the same inflate call, so the
 * view works whether it is built in code or from XML, with or without a default style attribute.
 */
package com.ixsafen.android.sdk.capture.component.active.video.capture.internal.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.ixsafen.android.sdk.capture.databinding.IxsafenAvcViewFaceAlignmentBinding

internal class FaceAlignmentView : FrameLayout {

    constructor(context: Context) : super(context) {
        IxsafenAvcViewFaceAlignmentBinding.inflate(LayoutInflater.from(context), this)
            .watermark.setDarkTheme()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        IxsafenAvcViewFaceAlignmentBinding.inflate(LayoutInflater.from(context), this)
            .watermark.setDarkTheme()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        IxsafenAvcViewFaceAlignmentBinding.inflate(LayoutInflater.from(context), this)
            .watermark.setDarkTheme()
    }
}

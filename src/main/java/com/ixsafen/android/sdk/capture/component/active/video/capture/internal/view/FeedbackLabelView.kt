/*
 * Text label built on OvalAlignedView. Each constructor inflates the label layout into this view
 * and keeps the binding, which setText uses to replace the shown text. Each constructor assigns
 * the binding because it is a non-null val with no initializer.
 */
package com.ixsafen.android.sdk.capture.component.active.video.capture.internal.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import com.ixsafen.android.sdk.capture.databinding.IxsafenAvcViewFeedbackLabelBinding

internal class FeedbackLabelView : OvalAlignedView {

    private val binding: IxsafenAvcViewFeedbackLabelBinding

    constructor(context: Context) : super(context) {
        // Passing true attaches the inflated layout to this view as its child.
        binding = IxsafenAvcViewFeedbackLabelBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = IxsafenAvcViewFeedbackLabelBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = IxsafenAvcViewFeedbackLabelBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setText(value: String) {
        binding.feedbackTextView.text = value
    }
}

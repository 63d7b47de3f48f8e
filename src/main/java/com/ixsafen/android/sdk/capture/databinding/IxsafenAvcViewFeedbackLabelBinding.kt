/*
 * Inflates or binds the feedback label layout and exposes its text view.
 */
package com.ixsafen.android.sdk.capture.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.ixsafen.android.sdk.capture.R

/** View binding of the layout ixsafen_avc_view_feedback_label (written by hand: the build generates none). */
internal class IxsafenAvcViewFeedbackLabelBinding private constructor(val feedbackTextView: TextView) {

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): IxsafenAvcViewFeedbackLabelBinding {
            // Passing the parent with attach set to false lets the parent supply layout params
            // without adding the view. The view is added below only when asked, and never when the
            // parent is null.
            val root = inflater.inflate(R.layout.ixsafen_avc_view_feedback_label, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * requireViewById also checks root itself, and it throws IllegalArgumentException when no
         * view carries the id.
         */
        fun bind(root: View) = IxsafenAvcViewFeedbackLabelBinding(ViewCompat.requireViewById<TextView>(root, R.id.feedbackTextView))
    }
}

/*
 * Inflates the face alignment layout directly into a given parent and finds its watermark view
 * there.
 */
package com.ixsafen.android.sdk.capture.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.component.active.video.capture.internal.view.WatermarkView

/** View binding of the merge layout ixsafen_avc_view_face_alignment (written by hand: the build generates none). */
internal class IxsafenAvcViewFaceAlignmentBinding private constructor(val watermark: WatermarkView) {

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): IxsafenAvcViewFaceAlignmentBinding {
            // With a non-null parent and no attach flag, inflate attaches the inflated views to
            // the parent, which a merge layout requires.
            inflater.inflate(R.layout.ixsafen_avc_view_face_alignment, parent)
            return bind(parent)
        }

        /**
         * The lookup starts at the given root, so it returns the first view with this id anywhere
         * beneath it. requireViewById throws IllegalArgumentException if none exists.
         */
        fun bind(root: ViewGroup) = IxsafenAvcViewFaceAlignmentBinding(ViewCompat.requireViewById<WatermarkView>(root, R.id.watermark))
    }
}

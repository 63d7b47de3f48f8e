/*
 * Turns a face alignment state into the feedback to show: an off-centre, too big or too small face
 * each gets its own hint, and only an aligned face hides the feedback.
 */
package com.ixsafen.android.sdk.capture.component.active.video.capture.presentation.capture

import com.ixsafen.android.sdk.capture.component.active.video.capture.internal.viewmodel.FaceAlignment
import com.ixsafen.android.sdk.capture.component.active.video.capture.internal.viewmodel.FaceAlignmentFeedback

internal class ToFaceAlignmentFeedbackMapper {

    /**
     * With no else branch, every FaceAlignment case must be listed here for this expression to
     * compile.
     */
    fun map(faceAlignment: FaceAlignment): FaceAlignmentFeedback =
        when (faceAlignment) {
            FaceAlignment.FaceCenterIsNotAligned ->
                FaceAlignmentFeedback.ShowFeedback.FaceNotCentered
            FaceAlignment.FaceCenterIsAligned.FaceIsTooBig ->
                FaceAlignmentFeedback.ShowFeedback.MoveBack
            FaceAlignment.FaceCenterIsAligned.FaceIsTooSmall ->
                FaceAlignmentFeedback.ShowFeedback.MoveCloser
            FaceAlignment.FaceCenterIsAligned.FaceIsAligned ->
                FaceAlignmentFeedback.HideFeedback
        }
}

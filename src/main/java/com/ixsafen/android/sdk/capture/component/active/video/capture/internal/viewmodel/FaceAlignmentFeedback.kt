package com.ixsafen.android.sdk.capture.component.active.video.capture.internal.viewmodel

/**
 * Feedback the UI can give: hide it, or show one of four prompts about distance, centering or a
 * missing face.
 */
internal sealed interface FaceAlignmentFeedback {
    object HideFeedback : FaceAlignmentFeedback
    sealed interface ShowFeedback : FaceAlignmentFeedback {
        object MoveBack : ShowFeedback
        object MoveCloser : ShowFeedback
        object FaceNotCentered : ShowFeedback
        object FaceNotDetected : ShowFeedback
    }
}

/*
 * Checks that ToFaceAlignmentFeedbackMapper turns each face alignment into one feedback. A face
 * off centre asks for centring, a face too big asks to move back and a face too small asks to come
 * closer. An aligned face hides the feedback.
 */
package com.ixsafen.android.sdk.capture.component.active.video.capture.presentation.capture

import com.ixsafen.android.sdk.capture.component.active.video.capture.internal.viewmodel.FaceAlignment
import com.ixsafen.android.sdk.capture.component.active.video.capture.internal.viewmodel.FaceAlignmentFeedback
import org.junit.Assert.assertEquals
import org.junit.Test

class ToFaceAlignmentFeedbackMapperTest {

    @Test
    fun mapsEachAlignmentToItsFeedback() {
        val mapper = ToFaceAlignmentFeedbackMapper()

        assertEquals(FaceAlignmentFeedback.ShowFeedback.FaceNotCentered, mapper.map(FaceAlignment.FaceCenterIsNotAligned))
        assertEquals(FaceAlignmentFeedback.ShowFeedback.MoveBack, mapper.map(FaceAlignment.FaceCenterIsAligned.FaceIsTooBig))
        assertEquals(FaceAlignmentFeedback.ShowFeedback.MoveCloser, mapper.map(FaceAlignment.FaceCenterIsAligned.FaceIsTooSmall))
        assertEquals(FaceAlignmentFeedback.HideFeedback, mapper.map(FaceAlignment.FaceCenterIsAligned.FaceIsAligned))
    }
}

/*
 * Classifies where a face sits: either off-center, or centered and then too big, too small or
 * aligned.
 */
package com.ixsafen.android.sdk.capture.component.active.video.capture.internal.viewmodel

internal sealed interface FaceAlignment {
    object FaceCenterIsNotAligned : FaceAlignment
    sealed interface FaceCenterIsAligned : FaceAlignment {
        object FaceIsTooBig : FaceCenterIsAligned
        object FaceIsTooSmall : FaceCenterIsAligned
        object FaceIsAligned : FaceCenterIsAligned
    }
}

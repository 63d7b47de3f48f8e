/*
 * Parcelable step counter shown on a screen, such as 2 of 2; neither value is checked.
 */
package com.ixsafen.android.sdk.capture.ui.camera.capture.flow

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FlowProgress(val stepNumber: Int, val totalSteps: Int) : Parcelable

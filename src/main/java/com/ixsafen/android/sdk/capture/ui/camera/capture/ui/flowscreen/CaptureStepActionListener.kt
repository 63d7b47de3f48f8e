/*
 * Callback for a capture step's action, keyed by screen tag.
 */
package com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen

interface CaptureStepActionListener {

    fun onCaptureStepAction(screenTag: String)
}

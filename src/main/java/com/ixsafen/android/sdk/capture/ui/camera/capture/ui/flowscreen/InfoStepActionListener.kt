/*
 * Receives confirm or discard from an info step, identified by screen tag.
 */
package com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen

interface InfoStepActionListener {

    fun onInfoStepConfirmAction(screenTag: String)

    fun onInfoStepDiscardAction(screenTag: String)
}

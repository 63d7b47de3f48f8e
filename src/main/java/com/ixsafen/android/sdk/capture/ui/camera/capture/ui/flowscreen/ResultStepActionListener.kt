/*
 * Receives confirm or discard from a result step, identified by screen tag.
 */
package com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen

interface ResultStepActionListener {

    fun onResultStepConfirmAction(screenTag: String)

    fun onResultStepDiscardAction(screenTag: String)
}

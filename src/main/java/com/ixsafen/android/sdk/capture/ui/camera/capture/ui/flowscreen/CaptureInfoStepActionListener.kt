package com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen

import com.ixsafen.android.sdk.capture.flow.CaptureStepDataBundle

/**
 * Receives the intro step's action, the toolbar title it asks for, and the document data once the
 * user has told its format.
 */
internal interface CaptureInfoStepActionListener {

    fun onInfoStepAction(screenTag: String)

    fun onInfoStepToolbarTitle(toolbarTitle: Int)

    /**
     * The flow rebuilds its steps from this data.
     */
    fun onMetaDataEnriched(metaData: CaptureStepDataBundle)
}

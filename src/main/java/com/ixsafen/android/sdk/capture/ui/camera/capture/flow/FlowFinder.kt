/*
 * Contract for turning a launch Intent into the flow that will run it.
 */
package com.ixsafen.android.sdk.capture.ui.camera.capture.flow

import android.content.Intent

internal interface FlowFinder {
    fun findFlow(intent: Intent): BaseFlow
}

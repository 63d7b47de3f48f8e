/*
 * Reports progress values and timer end for a tagged progress step.
 */
package com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen

interface ProgressStepActionListener {

    fun onProgressUpdate(progressValue: Int, screenTag: String)

    fun onProgressStepTimerEnd(screenTag: String)
}

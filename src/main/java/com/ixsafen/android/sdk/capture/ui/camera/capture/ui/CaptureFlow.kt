/*
 * Declares what a host must provide for the capture flow screens: a directory for captured files,
 * camera view metrics and the activity lifecycle. It also takes requests to set the theme, toolbar
 * and camera requirements, ask for permissions, switch screens, capture photos or video, and show
 * errors or progress. Because it extends OverlayView.Listener, every implementer also receives the
 * overlay's callbacks.
 */
package com.ixsafen.android.sdk.capture.ui.camera.capture.ui

import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

import com.ixsafen.android.sdk.capture.ui.ErrorDialogFeature
import com.ixsafen.android.sdk.capture.ui.camera.OverlayView
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.CameraRequirements
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.ToolbarConfig
import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen.FlowFragment
import com.ixsafen.android.sdk.capture.upload.ErrorType

import java.io.File

internal interface CaptureFlow : OverlayView.Listener {
    fun getCapturedFilesDir(): File
    fun getCameraViewMetrics(): Pair<Int, Int>
    fun getActivityLifecycle(): Lifecycle

    fun setTheme(themeStyle: ThemeStyle)

    fun requestForPermissions(permissions: List<String>)

    fun setToolbarConfig(toolbarConfig: ToolbarConfig)

    fun setCameraRequirements(cameraRequirements: CameraRequirements)

    /**
     * The listener is nullable, so a message can be shown with no callback for the dialog.
     */
    fun showMessage(
        titleResId: Int, errorMessageResId: Int, listener: ErrorDialogFeature.Listener?
    )

    /**
     * Displays a flow screen using the fragment based on the mandatory screen tag.
     */
    fun showScreen(
        fragment: FlowFragment,
        tag: String,
        inAnimation: Int?,
        outAnimation: Int?
    )

    fun finishActivity()

    fun finishActivityWithResult(result: Int, extra: Intent)

    /**
     * The result is nullable, so callers must handle a tag that matches no screen.
     */
    fun findScreenByTag(tag: String): Fragment?

    fun onStorageThresholdReached()

    /**
     * As a vararg, this can be called with several prefixes or none at all.
     */
    fun cleanUpCaptureSession(vararg filePrefix: String)

    fun captureImage()

    fun startVideoCapture()

    fun stopVideoCapture()

    fun showLoadingProgress()

    fun hideLoadingProgress()

    fun showFilesNotFoundErrorDialog()

    fun showFileUploadErrorDialog(errorType: ErrorType)
}

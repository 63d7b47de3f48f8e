/*
 * Hosts a camera capture flow: the activity owns the toolbar, the camera preview and the error
 * dialogs, and hands every flow decision to the injected CaptureFlowPresenter. onCreate injects
 * dependencies, builds a FlowFinderImpl and calls presenter.setUp before presenter.start reads the
 * launch intent. The presenter then calls back through the CaptureFlow methods to show fragment
 * screens, request permissions, start or stop capture and finish with a result. Camera output
 * arrives through MediaCaptureCallback and is passed back to the presenter. The preview's texture
 * view is set up on each resume and after permissions are granted, and the camera is stopped on
 * each pause.
 */
package com.ixsafen.android.sdk.capture.ui.camera.capture.ui

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import com.ixsafen.android.sdk.capture.IxsafenConfig
import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.common.SdkController
import com.ixsafen.android.sdk.capture.common.permissions.RuntimePermissionsManager
import com.ixsafen.android.sdk.capture.flow.CaptureStepDataBundle
import com.ixsafen.android.sdk.capture.ui.BaseActivity
import com.ixsafen.android.sdk.capture.ui.ErrorDialogFeature
import com.ixsafen.android.sdk.capture.ui.camera.MediaCaptureCallback
import com.ixsafen.android.sdk.capture.ui.camera.OverlayMetrics
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.CameraRequirements
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.FlowFinderImpl
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.ToolbarConfig
import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen.FlowFragment
import com.ixsafen.android.sdk.capture.ui.camera.document.liveness.DocumentLivenessService
import com.ixsafen.android.sdk.capture.ui.camera.util.IntentHelper
import com.ixsafen.android.sdk.capture.ui.camera.view.CameraSource
import com.ixsafen.android.sdk.capture.ui.camera.view.CameraSourcePreview
import com.ixsafen.android.sdk.capture.upload.ErrorType
import com.ixsafen.android.sdk.capture.utils.listeners.ActivityTitleSetterFragmentLifecycleCallbacks
import com.ixsafen.android.sdk.capture.utils.runOnMeasured
import com.ixsafen.android.sdk.capture.utils.toVisible
import java.io.File

/**
 * Acts both as the presenter's view (CaptureFlow) and as the camera preview's listener
 * (MediaCaptureCallback), so most overrides only forward to one side or the other.
 */
internal class LivenessFlowStartActivity : BaseActivity(), CaptureFlow, MediaCaptureCallback {

    /**
     * These lateinit fields are filled by the inject call in onCreate; touching them before that
     * call throws UninitializedPropertyAccessException.
     */
    internal lateinit var presenter: CaptureFlowPresenter
    internal lateinit var livenessService: DocumentLivenessService
    internal lateinit var runtimePermissionsManager: RuntimePermissionsManager

    /**
     * Both getters call findViewById on every access instead of caching, so they only work after
     * setContentView has run.
     */
    private val toolbar: Toolbar get() = findViewById(R.id.toolbar)
    private val cameraPreview: CameraSourcePreview get() = findViewById(R.id.cameraPreview)

    /**
     * Built and attached on first use; onDestroy's release call creates it there if no dialog was
     * shown before.
     */
    private val errorDialogFeature: ErrorDialogFeature by lazy {
        ErrorDialogFeature().apply { attach(this@LivenessFlowStartActivity) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ixsafen_activity_capture_refactored)
        // Injection has to come after setContentView and before presenter.setUp, which uses the
        // injected presenter and livenessService.
        SdkController.getInstance().getSdkComponent().inject(this)
        setSupportActionBar(toolbar)
        // The false flag registers the callbacks for fragments directly in this manager only, not
        // for nested child fragments.
        supportFragmentManager.registerFragmentLifecycleCallbacks(ActivityTitleSetterFragmentLifecycleCallbacks(), false)
        // The lambda is how the flow finder ends the activity: it routes its result code and
        // intent into finishWithResult.
        val flowFinder = FlowFinderImpl(this, livenessService) { resultCode, intent ->
            finishWithResult(resultCode, intent)
        }
        presenter.setUp(this, flowFinder, cameraPreview)
        presenter.start(intent)
    }

    override fun onDestroy() {
        presenter.stop()
        errorDialogFeature.release()
        super.onDestroy()
    }

    override fun onPause() {
        // The camera is released on every pause; onResume sets the texture view up again.
        presenter.stopCamera()
        super.onPause()
    }

    /**
     * When a flow is active it takes over Back; the default handling only runs when there is no
     * current flow.
     */
    override fun onBackPressed() {
        val currentFlow = presenter.getCurrentFlow()
        if (currentFlow == null) {
            super.onBackPressed()
        } else {
            currentFlow.onBackPressed()
        }
    }

    /**
     * Returns true when a flow consumed the event, false so the caller can fall back to its own
     * handling.
     */
    override fun onToolbarBackEvent(): Boolean {
        val currentFlow = presenter.getCurrentFlow() ?: return false
        currentFlow.onBackPressed()
        return true
    }

    override fun getIxsafenConfig(): IxsafenConfig = IntentHelper.getIxsafenConfig(intent)

    override fun setCameraRequirements(cameraRequirements: CameraRequirements) {
        presenter.updateCameraRequirement(cameraRequirements)
    }

    override fun setTheme(themeStyle: ThemeStyle) {
        when (themeStyle) {
            ThemeStyle.LIGHT -> setLightTheme()
            ThemeStyle.DARK -> setDarkTheme()
        }
    }

    /**
     * The title update is posted to the toolbar's queue. If there is no action bar, nothing is
     * posted.
     */
    override fun setToolbarConfig(toolbarConfig: ToolbarConfig) {
        supportActionBar?.also { supportActionBar ->
            toolbar.post {
                supportActionBar.setTitle(toolbarConfig.titleResId)
                supportActionBar.subtitle = toolbarConfig.subtitle
            }
        }
    }

    override fun captureImage() {
        // The captured bytes come back through onPictureCaptured, which forwards them to the
        // presenter.
        cameraPreview.takePicture(null, this, true)
    }

    override fun onPictureCaptured(data: ByteArray, pictureWidth: Int, pictureHeight: Int) {
        presenter.onPictureCaptured(data, pictureWidth, pictureHeight)
    }

    override fun onErrorTakingPicture(exception: CameraSource.TakePictureException) {}

    override fun onOverlayMetrics(overlayMetrics: OverlayMetrics) {
        presenter.setMeasuredFrameRectangles(overlayMetrics)
    }

    /**
     * This does nothing unless the current requirement is VideoCapture. Recording starts on the
     * preview first, and only then is the presenter told.
     */
    override fun startVideoCapture() {
        val cameraRequirement = presenter.cameraRequirement
        if (cameraRequirement is CameraRequirements.VideoCapture) {
            cameraPreview.startVideo(this, presenter.getOutputFilePath(), cameraRequirement.captureConfig)
            presenter.startVideoRecording()
        }
    }

    override fun stopVideoCapture() {
        // A user-requested stop passes true; the timeout and cancel paths below pass false.
        presenter.stopVideoRecording(true)
    }

    override fun onVideoTimeoutExceeded() {
        presenter.stopVideoRecording(false)
        // The timeout dialog's button ends the activity with finish(), so no result is set here.
        errorDialogFeature.show(
            R.string.ixsafen_video_capture_prompt_title_timeout,
            getString(R.string.ixsafen_doc_video_capture_prompt_detail_timeout, getString(R.string.ixsafen_document_video_recording_timeout)),
            R.string.ixsafen_video_capture_prompt_button_timeout
        ) { finish() }
    }

    override fun onVideoCaptured(isSuccess: Boolean, fileName: String?) {
        presenter.onVideoCaptured(isSuccess, fileName)
    }

    override fun onVideoCanceled() {
        presenter.stopVideoRecording(false)
    }

    override fun onStorageThresholdReached() {
        // Dismissing the storage dialog goes through onBackPressed, so an active flow handles it
        // before the activity would finish.
        errorDialogFeature.show(
            R.string.ixsafen_video_capture_error_storage_title,
            getString(R.string.ixsafen_video_capture_error_storage_detail)
        ) { onBackPressed() }
    }

    override fun onStopDuringExitWhenSentToBackgroundMode() {
        // Each of these exits finishes with its own fixed result code (444, 445, 446); the
        // certificate case also puts the message in the result intent.
        finishWithResult(444)
    }

    override fun onInvalidCertificateDetected(message: String) {
        val resultIntent = Intent().putExtra("INVALID_CERTIFICATE_MESSAGE", message)
        finishWithResult(445, resultIntent)
    }

    override fun onTokenExpired() {
        finishWithResult(446)
    }

    override fun getCapturedFilesDir(): File = filesDir

    override fun findScreenByTag(tag: String): Fragment? = supportFragmentManager.findFragmentByTag(tag)

    override fun cleanUpCaptureSession(vararg filePrefix: String) = presenter.cleanUpCaptureSession(*filePrefix)

    override fun showFilesNotFoundErrorDialog() = errorDialogFeature.show(
        R.string.ixsafen_generic_error_title,
        getString(R.string.ixsafen_video_confirmation_error_no_video),
        R.string.ixsafen_video_confirmation_button_secondary
    ) { restartFlow() }

    override fun getActivityLifecycle(): Lifecycle = lifecycle

    override fun getCameraViewMetrics(): Pair<Int, Int> = Pair(cameraPreview.previewWidth, cameraPreview.previewHeight)

    override fun showLoadingProgress() {
        setLoading(true)
    }

    override fun hideLoadingProgress() {
        setLoading(false)
    }

    override fun showFileUploadErrorDialog(errorType: ErrorType) {
        // Network and Generic are matched by equality, the other two by type. The when has no else
        // branch, so any other ErrorType shows nothing.
        when {
            errorType == ErrorType.Network -> onUploadFailure()
            errorType is ErrorType.InvalidCertificate -> onInvalidCertificateDetected(errorType.message)
            errorType is ErrorType.TokenExpired -> onTokenExpired()
            errorType == ErrorType.Generic -> onUploadError()
        }
    }

    override fun showMessage(titleResId: Int, errorMessageResId: Int, listener: ErrorDialogFeature.Listener?) {
        // The loading state is cleared before the dialog opens. getResourceName throws for an id
        // that does not exist, so an unknown message id leaves the message null instead of
        // crashing.
        setLoading(false)
        val messageString: String? = try {
            resources.getResourceName(errorMessageResId)
            getString(errorMessageResId)
        } catch (exception: Exception) {
            null
        }
        errorDialogFeature.show(titleResId, messageString, listener)
    }

    override fun showScreen(fragment: FlowFragment, tag: String, inAnimation: Int?, outAnimation: Int?) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // Custom animations are only used when both ids are given; one alone is ignored.
        if (inAnimation != null && outAnimation != null) {
            fragmentTransaction.setCustomAnimations(inAnimation, outAnimation)
        }
        // Each screen replaces the previous one in overlayContainer without a back stack entry, so
        // Back navigation is left to the flows.
        fragmentTransaction
            .replace(R.id.overlayContainer, fragment, tag)
            .disallowAddToBackStack()
            .setupFragmentForAccessibility()
            .commit()
    }

    override fun finishActivity() = onBackPressed()

    override fun finishActivityWithResult(result: Int, extra: Intent) {
        finishWithResult(result, extra)
    }

    override fun requestForPermissions(permissions: List<String>) {
        // Only permissions not already held are requested. For example, if CAMERA is held and
        // RECORD_AUDIO is not, the array holds only RECORD_AUDIO.
        val permissionsToRequest = permissions.filterNot { runtimePermissionsManager.hasPermission(it) }.toTypedArray()
        if (permissionsToRequest.isEmpty()) {
            // When nothing is left to ask for, the presenter is told at once and no system prompt
            // is shown.
            findViewById<View>(R.id.content).toVisible(false)
            presenter.permissionHasGranted()
        } else {
            runtimePermissionsManager.requestPermissions(this, permissionsToRequest, PERMISSIONS_REQUEST_CODE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for other request codes are ignored. A grant also sets up the texture view
        // before the presenter continues.
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            if (runtimePermissionsManager.werePermissionsGranted(grantResults)) {
                findViewById<View>(R.id.content).toVisible(false)
                setupTextureView()
                presenter.permissionHasGranted()
            } else {
                // Any denial ends the activity with RESULT_CANCELED.
                onPermissionsDenied()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        setupTextureView()
    }

    private fun onPermissionsDenied() {
        finishWithResult(RESULT_CANCELED)
    }

    private fun onUploadError() {
        showErrorMessage(getString(R.string.ixsafen_generic_error_doc_capture))
    }

    private fun onUploadFailure() {
        showErrorMessage(getString(R.string.ixsafen_generic_error_network_detail))
    }

    private fun showErrorMessage(message: String) {
        showErrorMessage(R.string.ixsafen_generic_error_network_title, message, null)
    }

    private fun showErrorMessage(@StringRes title: Int, message: String?, listener: ErrorDialogFeature.Listener?) {
        errorDialogFeature.show(title, message, listener)
    }

    private fun restartFlow() {
        // "Restart" is sent to the current flow as a back press; with no flow nothing happens.
        presenter.getCurrentFlow()?.onBackPressed()
    }

    private fun setLightTheme() {
        // Theme colours are only applied when an action bar was set in onCreate.
        if (supportActionBar != null) {
            changeBackArrowColor(R.color.ixsafenTextColorPrimary)
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.ixsafenColorPrimary))
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.ixsafenTextColorPrimary))
            toolbar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.ixsafenTextColorSecondary))
            changeStatusBarColor(R.color.ixsafenColorPrimaryDark)
        }
    }

    private fun setDarkTheme() {
        if (supportActionBar != null) {
            changeBackArrowColor(R.color.ixsafen_white)
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.ixsafen_transparent))
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.ixsafen_white))
            toolbar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.ixsafen_light_200))
            changeStatusBarColor(R.color.ixsafen_black)
        }
    }

    private fun changeBackArrowColor(@ColorRes resource: Int) {
        val icon = toolbar.navigationIcon
        // SRC_ATOP tints the icon's opaque pixels with the colour and keeps its shape; a missing
        // navigation icon is skipped.
        icon?.setColorFilter(ContextCompat.getColor(this, resource), PorterDuff.Mode.SRC_ATOP)
    }

    private fun changeStatusBarColor(@ColorRes resource: Int) {
        val window = window
        // This flag is needed for the status bar colour set on the next line to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, resource)
    }

    // Hides the shown screen from accessibility right after commit and restores it on the next main-thread pass
    private fun FragmentTransaction.setupFragmentForAccessibility(): FragmentTransaction {
        runOnCommit {
            // This takes the first fragment the manager holds after the commit; with no fragments
            // nothing is changed.
            supportFragmentManager.fragments.firstOrNull()?.run {
                requireView().importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                // The main executor queues the restore, so it runs after the current main-thread
                // work finishes.
                ContextCompat.getMainExecutor(requireContext()).execute {
                    requireView().importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                }
            }
        }
        return this
    }

    private fun setupTextureView() {
        // Setup waits until the preview has been measured, so the texture view uses the preview's
        // real size.
        cameraPreview.runOnMeasured {
            cameraPreview.setupTextureView()
        }
    }

    companion object {
        /**
         * Matched in onRequestPermissionsResult to pick out this activity's own permission
         * request.
         */
        const val PERMISSIONS_REQUEST_CODE = 100

        fun createDocumentIntent(
            context: Context,
            ixsafenConfig: IxsafenConfig,
            captureStepDataBundle: CaptureStepDataBundle
        ): Intent {
            // The config stored here is what getIxsafenConfig later reads back from the activity's
            // intent.
            val intent = IntentHelper.putIxsafenConfig(Intent(context, LivenessFlowStartActivity::class.java), ixsafenConfig)
            return IntentHelper.putCaptureStepDataBundle(intent, captureStepDataBundle)
        }
    }
}

/*
 * Plays back a recorded video and offers a confirm button and a dismiss button. Each choice is
 * reported, together with the step id stored in the arguments, to a ResultStepActionListener that
 * is held only weakly. onCreate reads the Result config from arguments built by newInstance, and
 * onViewCreated labels and wires the buttons. onResume starts playback if the media file exists,
 * onPause stops it and onDestroyView releases the player. A missing file or a playback error
 * disables confirm and shows a non-cancelable dialog whose only button reports discard.
 */
package com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.common.SdkController
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.ScreenConfig
import com.ixsafen.android.sdk.capture.ui.widget.Button
import com.ixsafen.android.sdk.capture.ui.widget.ScalableVideoPlayerListener
import com.ixsafen.android.sdk.capture.ui.widget.ScalableVideoPlayerView
import java.io.File
import java.lang.ref.WeakReference

internal class CaptureResultFragment : FlowFragment(), ScalableVideoPlayerListener {

    /**
     * Set only when the arguments carry a Result config, so the fragment must be built with
     * newInstance; otherwise the first read in onViewCreated throws.
     */
    private lateinit var screenConfig: ScreenConfig.Result

    private var alertDialog: AlertDialog? = null
    /**
     * Looked up again on every access through requireView, so these properties work only while the
     * view exists.
     */
    private val btnFirstAction: Button get() = requireView().findViewById(R.id.btnFirstAction)
    private val btnSecondAction: Button get() = requireView().findViewById(R.id.btnSecondAction)
    private val videoPreview: ScalableVideoPlayerView get() = requireView().findViewById(R.id.videoPreview)
    /**
     * Weak, so the fragment does not keep the listener alive; once it is collected, clicks and the
     * dialog button do nothing.
     */
    private var resultActionListener: WeakReference<ResultStepActionListener>? = null

    fun setResultActionListener(resultActionListener: ResultStepActionListener) {
        this.resultActionListener = WeakReference(resultActionListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SdkController.getInstance().getSdkComponent().inject(this)
        getScreenConfig<ScreenConfig.Result>()?.let {
            screenConfig = it
        }
    }

    override val layoutId: Int
        get() = R.layout.ixsafen_fragment_flow_capture_result

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        btnFirstAction.text = getString(screenConfig.confirmButtonResId)
        btnSecondAction.text = getString(screenConfig.dismissButtonResId)

        // The non-null assertion relies on newBundle always storing the step id.
        btnFirstAction.setOnClickListener { resultActionListener?.get()?.onResultStepConfirmAction(arguments?.getString(KEY_FLOW_STEP_ID)!!) }
        btnSecondAction.setOnClickListener { resultActionListener?.get()?.onResultStepDiscardAction(arguments?.getString(KEY_FLOW_STEP_ID)!!) }
    }

    override fun onResume() {
        super.onResume()
        // mediaUri is treated as a file path and checked on every resume, so a file removed while
        // paused still leads to the error dialog.
        val videoFile = File(screenConfig.mediaUri)
        if (videoFile.exists()) {
            // Registering this fragment routes onVideoError into the same dialog used for a
            // missing file.
            videoPreview.setListener(this)
            videoPreview.initPlayer(screenConfig.mediaUri)
            videoPreview.setMirrorVideo(false)
        } else {
            onVideoNotFound()
        }
    }

    override fun onPause() {
        videoPreview.stop()
        super.onPause()
    }

    private fun onVideoNotFound() {
        // Closes any earlier dialog, so a missing file followed by a playback error does not stack
        // two dialogs.
        alertDialog?.dismiss()
        // Stops the user from confirming a video that cannot be shown.
        btnFirstAction.isEnabled = false
        alertDialog = AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.ixsafen_video_confirmation_error_no_video))
            .setCancelable(false)
            .setPositiveButton(R.string.ixsafen_video_confirmation_button_secondary) { dialog: DialogInterface, _ ->
                dialog.dismiss()
                // The dialog's only exit reports discard for this step.
                resultActionListener?.get()?.onResultStepDiscardAction(arguments?.getString(KEY_FLOW_STEP_ID)!!)
            }
            .create()
        alertDialog?.show()
    }

    /**
     * Start, pause and finish need no reaction on this screen.
     */
    override fun onVideoStarted() = Unit

    override fun onVideoPaused() = Unit

    override fun onVideoFinished() = Unit

    override fun onVideoError() {
        onVideoNotFound()
    }

    override fun onDestroyView() {
        // Released here because the player belongs to the view, which is torn down next.
        videoPreview.release()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Drops the listener and any open dialog so that neither outlives the fragment.
        resultActionListener?.clear()
        alertDialog?.dismiss()
        super.onDestroy()
    }

    companion object {
        /**
         * This is the required way to build the fragment, because onCreate and the click handlers
         * read both the config and the step id from these arguments.
         */
        fun newInstance(stepTag: String, config: ScreenConfig.Result): CaptureResultFragment =
            CaptureResultFragment().apply { arguments = newBundle(stepTag, config) }
    }
}

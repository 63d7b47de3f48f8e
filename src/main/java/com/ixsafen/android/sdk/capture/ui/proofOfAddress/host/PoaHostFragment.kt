/*
 * Shows the camera preview with a button. A tap takes a full-size still, uploads it as document
 * media and then creates a document from it through the API service. Each outcome goes to the
 * parent fragment manager as a fragment result. The camera starts in onResume and stops in
 * onPause. Pending uploads are dropped and the preview's camera is released when the view is
 * destroyed. The button stays disabled from a tap until a failure enables it again, and after a
 * success it stays disabled.
 */
package com.ixsafen.android.sdk.capture.ui.proofOfAddress.host

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Button
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.common.SdkController
import com.ixsafen.android.sdk.capture.document.DocumentMediaType
import com.ixsafen.android.sdk.capture.network.IxsafenApiService
import com.ixsafen.android.sdk.capture.ui.camera.MediaCaptureCallback
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.DocumentFlowConstant.DOC_POA_PHOTO_PREFIX
import com.ixsafen.android.sdk.capture.ui.camera.view.CameraSource
import com.ixsafen.android.sdk.capture.ui.camera.view.CameraSourcePreview
import com.ixsafen.android.sdk.capture.utils.UuidProvider
import com.ixsafen.android.sdk.capture.utils.plusAssign
import com.ixsafen.android.sdk.workflow.WorkflowConfig
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.parcelize.Parcelize
import workflow.WorkflowActivity

/**
 * This MIME type is sent with every upload of the captured picture's bytes.
 */
private const val IMAGE_FILE_TYPE = "image/jpeg"

/**
 * The proof-of-address screen of the workflow: the user takes a photo of the document, which is
 * uploaded and made a document; the outcome is set as the fragment result [RESULT_KEY].
 */
internal class PoaHostFragment : Fragment(R.layout.ixsafen_fragment_poa_host), MediaCaptureCallback {

    /** What the screen hands back under [KEY_POA_RESULT]. */
    sealed class PoaResult : Parcelable {
        @Parcelize
        data class OnDocumentSubmittedResult(val documentId: String) : PoaResult()

        /** The photo or its upload failed; the screen stays for another try. */
        @Parcelize
        object OnSubmissionFailedResult : PoaResult()
    }

    private val sdkComponent = SdkController.getInstance().getSdkComponent()
    /**
     * It is built on first use and not at construction, because the activity and its intent can
     * only be reached once the fragment is attached. The intent must carry a WorkflowConfig under
     * EXTRA_WORKFLOW_CONFIG, or the cast throws.
     */
    private val apiService by lazy {
        @Suppress("DEPRECATION")
        val workflowConfig = requireActivity().intent.getSerializableExtra(WorkflowActivity.EXTRA_WORKFLOW_CONFIG) as WorkflowConfig
        IxsafenApiService(sdkComponent.retrofit, workflowConfig.sdkToken)
    }
    private val compositeDisposable = CompositeDisposable()

    /**
     * These views are looked up on every access, so they work only while the view exists;
     * requireView throws otherwise.
     */
    private val cameraPreview: CameraSourcePreview get() = requireView().findViewById(R.id.cameraPreview)
    private val takePhotoButton: Button get() = requireView().findViewById(R.id.btnTakePhoto)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        takePhotoButton.setOnClickListener {
            // The button is disabled before the capture so that a second tap cannot start another
            // capture and upload. onSubmissionFailed enables it again.
            it.isEnabled = false
            // With false, the still is twice the stream frame in each dimension; for example, a
            // 1280x720 frame gives a 2560x1440 picture.
            cameraPreview.takePicture(null, this, false)
        }
    }

    override fun onResume() {
        super.onResume()
        cameraPreview.start(false, null)
    }

    override fun onPause() {
        // stop also cancels any recording, though this screen starts none.
        cameraPreview.stop()
        super.onPause()
    }

    override fun onDestroyView() {
        // clear disposes a running upload so that its result cannot reach a destroyed view, and it
        // leaves the composite usable for the next view.
        compositeDisposable.clear()
        cameraPreview.release()
        super.onDestroyView()
    }

    override fun onPictureCaptured(data: ByteArray, pictureWidth: Int, pictureHeight: Int) {
        // A fresh random id for each picture keeps the file names of retried uploads distinct.
        val fileName = "$DOC_POA_PHOTO_PREFIX${UuidProvider().randomUuid}.jpg"
        // The upload's media id feeds document creation, and a null id gives an empty list. The
        // work runs on the io scheduler and results come back on the ui scheduler, because both
        // branches touch views.
        compositeDisposable += apiService
            .uploadDocumentMedia(fileName, IMAGE_FILE_TYPE, DocumentMediaType.DOCUMENT_PHOTO, null, null, data, null)
            .flatMap { apiService.createDocument(listOfNotNull(it.mediaId)) }
            .subscribeOn(sdkComponent.schedulersProvider.io)
            .observeOn(sdkComponent.schedulersProvider.ui)
            .subscribe({ setResult(PoaResult.OnDocumentSubmittedResult(it.id)) }, { onSubmissionFailed() })
    }

    /**
     * A failed capture is handled like a failed upload.
     */
    override fun onErrorTakingPicture(exception: CameraSource.TakePictureException) = onSubmissionFailed()

    /**
     * This screen records no video, so the video callbacks do nothing.
     */
    override fun onVideoTimeoutExceeded() = Unit

    override fun onVideoCaptured(isSuccess: Boolean, fileName: String?) = Unit

    override fun onVideoCanceled() = Unit

    private fun onSubmissionFailed() {
        requireView().findViewById<View>(R.id.errorText).visibility = View.VISIBLE
        takePhotoButton.isEnabled = true
        setResult(PoaResult.OnSubmissionFailedResult)
    }

    /**
     * RESULT_KEY and KEY_POA_RESULT hold the same string. The parent listens on the first and
     * reads the bundle entry with the second.
     */
    private fun setResult(poaResult: PoaResult) =
        parentFragmentManager.setFragmentResult(RESULT_KEY, bundleOf(KEY_POA_RESULT to poaResult))

    companion object {
        const val RESULT_KEY = "poa_result"
        const val KEY_POA_RESULT = "poa_result"
    }
}

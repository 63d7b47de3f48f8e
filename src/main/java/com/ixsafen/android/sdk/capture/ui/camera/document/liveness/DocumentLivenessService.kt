/*
 * Uploads a capture session's document-liveness front image, back image and video, then creates a
 * document from the returned media ids. uploadDocLivenessFiles first checks that the session has
 * enough files, builds one deferred upload per file found, zips them, and passes the ids to
 * createDocument. Each successful upload writes its media id into a shared
 * DocumentLivenessResponse, which goes to fileUploadListener once creation succeeds; failures are
 * mapped to an ErrorType instead. All subscriptions sit in one CompositeDisposable that stop
 * releases.
 */
package com.ixsafen.android.sdk.capture.ui.camera.document.liveness

import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.document.DocumentMediaType
import com.ixsafen.android.sdk.capture.internal.util.SchedulersProvider
import com.ixsafen.android.sdk.capture.network.IxsafenApiService
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.DocumentFlowConstant.DOC_LIVENESS_IMAGE_END_PREFIX
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.DocumentFlowConstant.DOC_LIVENESS_IMAGE_START_PREFIX
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.DocumentFlowConstant.DOC_LIVENESS_VIDEO_PREFIX
import com.ixsafen.android.sdk.capture.upload.ErrorType
import com.ixsafen.android.sdk.capture.utils.plusAssign
import com.ixsafen.api.client.data.DocSide
import com.ixsafen.api.client.data.DocumentCreateResponse
import com.ixsafen.api.client.data.DocumentMediaUploadResponse
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.io.File
import javax.net.ssl.SSLPeerUnverifiedException
import retrofit2.HttpException
import ul.TokenExpiredException

/**
 * This is checked against every file whose name contains the session id, whatever its prefix, so
 * two images and no video still pass.
 */
private const val EXPECTED_MIN_FILE_COUNT = 2
private const val IMAGE_FILE_TYPE = "image/*"
private const val VIDEO_FILE_TYPE = "video/mp4"

internal class DocumentLivenessService(
    private val apiService: IxsafenApiService,
    private val schedulersProvider: SchedulersProvider
) {

    private val compositeRequestSubscription: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Set this before calling uploadDocLivenessFiles; while it is null, every outcome is silently
     * dropped.
     */
    var fileUploadListener: FileUploadListener? = null

    private fun binaryUploadRequest(
        file: File,
        fileType: String,
        mediaType: DocumentMediaType,
        docSide: DocSide?,
        docType: DocumentType?
    ): Single<DocumentMediaUploadResponse> {
        // Deferred, so the file is read when the upload is subscribed to, on the io scheduler.
        return Single.defer { apiService.uploadDocumentMedia(
            file.name,
            fileType,
            mediaType,
            docSide,
            docType,
            file.readBytes(),
            null
        ) }
    }

    /**
     * Runs all the collected uploads together, and the first upload error fails the whole result.
     * With no matching files, RxJava's zip signals NoSuchElementException, which ends in the
     * Generic branch.
     */
    private fun binaryUploads(
        capturedFilesDir: File,
        sessionId: String,
        documentLivenessResponse: DocumentLivenessResponse,
        docType: DocumentType?
    ): Single<List<String>> = Single.zip(
        collectCapturedFiles(capturedFilesDir, sessionId, documentLivenessResponse, docType)
    ) {
        // The zipper receives an untyped array of results, so they are narrowed back to upload
        // responses here.
        it.toBinaryUploadList()
    }.map { uploadedMediaIds(it) }

    private fun collectCapturedFiles(
        capturedFilesDir: File,
        sessionId: String,
        documentLivenessResponse: DocumentLivenessResponse,
        docType: DocumentType?
    ): MutableList<Single<DocumentMediaUploadResponse>> {

        // Each lookup keeps only the first match in listing order, which File.listFiles does not
        // guarantee, so duplicate files for one prefix make the pick arbitrary.
        val frontFileImage: File? = findFileByPrefix(capturedFilesDir, DOC_LIVENESS_IMAGE_START_PREFIX, sessionId)
        val backSideFileImage: File? = findFileByPrefix(capturedFilesDir, DOC_LIVENESS_IMAGE_END_PREFIX, sessionId)
        val videoFile: File? = findFileByPrefix(capturedFilesDir, DOC_LIVENESS_VIDEO_PREFIX, sessionId)
        val singles = mutableListOf<Single<DocumentMediaUploadResponse>>()

        // A missing file adds no upload and leaves its field in the response null.
        frontFileImage?.let {
            singles.add(
                binaryUploadRequest(it, IMAGE_FILE_TYPE, DocumentMediaType.DOCUMENT_PHOTO, DocSide.FRONT, docType)
                    .doOnSuccess { response -> documentLivenessResponse.frontSide = response.mediaId }
            )
        }
        backSideFileImage?.let {
            singles.add(
                binaryUploadRequest(it, IMAGE_FILE_TYPE, DocumentMediaType.DOCUMENT_PHOTO, DocSide.BACK, docType)
                    .doOnSuccess { response -> documentLivenessResponse.backSide = response.mediaId }
            )
        }
        videoFile?.let {
            singles.add(
                binaryUploadRequest(it, VIDEO_FILE_TYPE, DocumentMediaType.DOCUMENT_LIVENESS_VIDEO, null, docType)
                    .doOnSuccess { response -> documentLivenessResponse.video = response.mediaId }
            )
        }
        return singles
    }

    private fun documentCreationTask(documentUuids: List<String>): Single<DocumentCreateResponse> {
        return apiService.createDocument(documentUuids)
    }

    private fun findFileByPrefix(capturedFilesDir: File, prefix: String, sessionId: String): File? {
        return capturedFilesDir.listFiles { _, name -> name.startsWith(prefix) && name.contains(sessionId) }
            .firstOrNull()
    }

    private fun findNumOfFilesInSession(capturedFilesDir: File, sessionId: String): Int {
        return capturedFilesDir.listFiles { _, name -> name.contains(sessionId) }.size
    }

    private fun onFilesUploadRequestCompleted(fileUploadResult: DocumentLivenessResponse) {
        fileUploadListener?.onFilesUploaded(fileUploadResult)
    }

    /**
     * Maps the failure to the listener's error kind; the checks run in order, so only exceptions
     * outside the three listed types become Generic.
     */
    private fun onFilesUploadRequestFailed(throwable: Throwable) {

        fileUploadListener?.onFileUploadFailed(
            when (throwable) {
                is TokenExpiredException -> ErrorType.TokenExpired
                is SSLPeerUnverifiedException -> ErrorType.InvalidCertificate(throwable.localizedMessage)
                is HttpException -> ErrorType.Network
                else -> ErrorType.Generic
            }
        )
    }

    private fun Array<*>.toBinaryUploadList() = filterIsInstance<DocumentMediaUploadResponse>()

    /**
     * Responses without a media id are dropped, so createDocument can receive fewer ids than files
     * uploaded.
     */
    private fun uploadedMediaIds(mediaUploads: List<DocumentMediaUploadResponse>): List<String>{
        return mediaUploads.asSequence()
            .mapNotNull { it.mediaId }
            .toList()
    }

    /**
     * Disposes every pending request; a disposed CompositeDisposable also disposes anything added
     * later, so uploads started after stop are cancelled at once.
     */
    fun stop() {
        compositeRequestSubscription.dispose()
    }

    fun uploadDocLivenessFiles(capturedFilesDir: File, sessionId: String, docType: DocumentType?) {

        if (findNumOfFilesInSession(capturedFilesDir, sessionId) < EXPECTED_MIN_FILE_COUNT) {
            fileUploadListener?.onFilesNotFound()
            return
        }

        // Filled in by the doOnSuccess side effects during the uploads; the createDocument reply
        // itself is not read, and only its success triggers the callback.
        val response = DocumentLivenessResponse()
        // subscribeOn puts the deferred file reads and HTTP calls on the io scheduler, while
        // observeOn delivers the listener callbacks on ui.
        val disposable = binaryUploads(capturedFilesDir, sessionId, response, docType)
            .flatMap { documentCreationTask(it) }
            .subscribeOn(schedulersProvider.io)
            .observeOn(schedulersProvider.ui)
            .subscribe(
                { onFilesUploadRequestCompleted(response) },
                { onFilesUploadRequestFailed(it) }
            )
        compositeRequestSubscription += disposable
    }
}

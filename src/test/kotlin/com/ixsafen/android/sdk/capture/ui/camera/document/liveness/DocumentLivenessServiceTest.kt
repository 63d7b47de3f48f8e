/*
 * Tests DocumentLivenessService against a BackendServer started for each test instance. Each test
 * writes capture files into a temporary folder and calls uploadDocLivenessFiles for one session
 * id. It then checks what the listener recorded and what the server stored. The listener appends
 * every callback (a response, an error type or the "not found" marker) to one shared events list,
 * so assertions check both the order and the number of callbacks. Every scheduler defaults to
 * trampoline, so the upload finishes inside the call; two tests pass a TestScheduler as io to hold
 * the work back until triggerActions.
 */
package com.ixsafen.android.sdk.capture.ui.camera.document.liveness

import backend.BackendServer
import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.common.SdkController
import com.ixsafen.android.sdk.capture.internal.util.SchedulersProvider
import com.ixsafen.android.sdk.capture.network.IxsafenApiService
import com.ixsafen.android.sdk.capture.upload.ErrorType
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class DocumentLivenessServiceTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Started when the field is initialised and stopped in tearDown, so every test gets its own
     * server and starts with empty media and documents.
     */
    private val server = BackendServer().start()
    private val events = mutableListOf<Any>()
    private val listener = object : FileUploadListener {
        override fun onFilesUploaded(documentResponse: DocumentLivenessResponse) { events += documentResponse }
        override fun onFileUploadFailed(errorType: ErrorType) { events += errorType }
        override fun onFilesNotFound() { events += "not found" }
    }

    @After
    fun tearDown() = server.stop()

    /**
     * The token is passed to IxsafenApiService and matched against server.sdkTokens from init;
     * "unknown" has no entry there.
     */
    private fun service(token: String = "valid", io: Scheduler = Schedulers.trampoline()) = DocumentLivenessService(
        IxsafenApiService(SdkController.getInstance().getSdkComponent().retrofit, token),
        object : SchedulersProvider {
            override val io = io
            override val ui = Schedulers.trampoline()
            override val computation = Schedulers.trampoline()
            override val timer = Schedulers.trampoline()
        }
    ).also { it.fileUploadListener = listener }

    /**
     * Each file gets the same content, and its name carries the session suffix, for example "_s1",
     * that uploadDocLivenessFiles is given.
     */
    private fun capture(vararg names: String, content: String = "bytes") =
        names.forEach { folder.newFile(it).writeText(content) }

    /**
     * Runs for each test instance, before any test body, so the SDK talks to this server; "valid"
     * never expires and "expired" lapsed a millisecond before the test.
     */
    init {
        SdkController.getInstance().baseUrl = server.baseUrl
        server.sdkTokens["valid"] = Long.MAX_VALUE
        server.sdkTokens["expired"] = System.currentTimeMillis() - 1
    }

    @Test
    fun uploadsBothImagesAndTheVideoAndCreatesTheDocument() {
        // The "_s2" image shares the folder but must be ignored: the server ends up with exactly
        // one document holding the three s1 ids.
        capture("IXSAFEN_DL_IMG_1_s1.jpg", "IXSAFEN_DL_IMG_2_s1.jpg", "IXSAFEN_DL_VID_s1.mp4", "IXSAFEN_DL_IMG_1_s2.jpg")

        service().uploadDocLivenessFiles(folder.root, "s1", DocumentType.NATIONAL_IDENTITY_CARD)

        val ids = events.single() as DocumentLivenessResponse
        // The document lists its media as front, back, video, in that order.
        assertEquals(listOf(ids.frontSide, ids.backSide, ids.video), server.documents.values.single())
        assertEquals("FRONT", server.media.getValue(ids.frontSide!!).fields["side"])
        assertEquals("BACK", server.media.getValue(ids.backSide!!).fields["side"])
        assertEquals("DOCUMENT_LIVENESS_VIDEO", server.media.getValue(ids.video!!).fields["media_type"])
        assertEquals("IXSAFEN_DL_VID_s1.mp4", server.media.getValue(ids.video!!).fileName)
    }

    @Test
    fun sessionWithOneFileIsNotFoundAndSendsNothing() {
        // Here each session has a single file, so s1 counts as not found and no upload is
        // attempted.
        capture("IXSAFEN_DL_IMG_1_s1.jpg", "IXSAFEN_DL_IMG_2_s2.jpg")

        service().uploadDocLivenessFiles(folder.root, "s1", DocumentType.PASSPORT)

        assertEquals(listOf("not found"), events)
        assertTrue(server.media.isEmpty())
    }

    @Test
    fun failuresReportTheirErrorType() {
        capture("IXSAFEN_DL_IMG_1_s1.jpg", "IXSAFEN_DL_VID_s1.mp4")
        // The s2 files are written with empty content.
        capture("IXSAFEN_DL_IMG_1_s2.jpg", "IXSAFEN_DL_VID_s2.mp4", content = "")

        // An expired token and an unregistered one both report TokenExpired, while the empty s2
        // files with a valid token report Network; none of the three runs stores anything.
        service(token = "expired").uploadDocLivenessFiles(folder.root, "s1", DocumentType.PASSPORT)
        service(token = "unknown").uploadDocLivenessFiles(folder.root, "s1", DocumentType.PASSPORT)
        service().uploadDocLivenessFiles(folder.root, "s2", DocumentType.PASSPORT)

        assertEquals(listOf(ErrorType.TokenExpired, ErrorType.TokenExpired, ErrorType.Network), events)
        assertTrue(server.media.isEmpty() && server.documents.isEmpty())
    }

    @Test
    fun filesAreReadWhenTheIoSchedulerRunsTheUpload() {
        capture("IXSAFEN_DL_IMG_1_s1.jpg", "IXSAFEN_DL_VID_s1.mp4")
        val io = TestScheduler()

        service(io = io).uploadDocLivenessFiles(folder.root, "s1", DocumentType.PASSPORT)
        // Rewrites the video after the call but before the io scheduler runs, so the server
        // receiving the new text shows the file is read on io.
        folder.root.resolve("IXSAFEN_DL_VID_s1.mp4").writeText("read on io")
        io.triggerActions()

        val ids = events.single() as DocumentLivenessResponse
        assertEquals("read on io", String(server.media.getValue(ids.video!!).data))
    }

    @Test
    fun stopCancelsPendingUploads() {
        capture("IXSAFEN_DL_IMG_1_s1.jpg", "IXSAFEN_DL_VID_s1.mp4")
        val io = TestScheduler()
        val service = service(io = io)

        service.uploadDocLivenessFiles(folder.root, "s1", DocumentType.PASSPORT)
        // Stopping before triggerActions drops the queued upload: no callback fires and no media
        // reaches the server.
        service.stop()
        io.triggerActions()

        assertTrue(events.isEmpty() && server.media.isEmpty())
    }
}

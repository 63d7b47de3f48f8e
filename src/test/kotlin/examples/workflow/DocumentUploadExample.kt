package examples.workflow

import android.Manifest
import android.view.View
import android.widget.ListView
import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.LivenessFlowStartActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs

/**
 * Builds one document_upload task that offers a single country with one document type, which is
 * written by its toString().
 */
fun documentUploadTask(id: String, country: String, documentType: DocumentType, nfcEnabled: Boolean = false) =
    """{"type": "document_upload", "id": "$id",
        "config": {"supported_documents": {"$country": ["$documentType"]}, "nfc_enabled": $nfcEnabled}}"""

/** Taps [index] in the country list, then the button of [documentType], on the workflow screen. */
internal fun WorkflowRun.chooseCountryAndDocument(documentButton: Int, index: Int = 0) {
    val countries = workflow.findViewById<ListView>(android.R.id.list)
    // performItemClick needs the row's view, so the adapter builds one. Index 0 is the only
    // country that a task from documentUploadTask offers.
    countries.performItemClick(countries.adapter.getView(index, null, countries), index, 0)
    advance()
    workflow.findViewById<View>(documentButton).performClick()
    advance()
}

/** Records the document in the capture screen that the workflow screen started, and hands back its result. */
internal fun WorkflowRun.captureDocument(twoSided: Boolean) {
    ShadowStatFs.registerStats(workflow.filesDir, 100_000, 100_000, 100_000) // the phone's free storage
    // Takes the intent the workflow screen started and removes it from Robolectric's queue;
    // Robolectric does not open that screen itself.
    val started = shadowOf(workflow).nextStartedActivityForResult
    val capture = Robolectric.buildActivity(LivenessFlowStartActivity::class.java, started.intent).setup().get()
    // Each click is followed by 100 ms so that the work it posts runs.
    fun click(id: Int) = capture.findViewById<View>(id).performClick().also { advanceMillis(100) }
    advanceMillis(100)
    click(R.id.btnAction)
    advanceMillis(3000)
    click(R.id.btnCaptureAction)
    if (twoSided) {
        advanceMillis(5000) // the front check, then the back capture's button
        click(R.id.btnCaptureAction)
        advanceMillis(2000)
    } else {
        advanceMillis(8500) // the timed progress, then the stop check
    }
    click(R.id.btnConfirm)
    // Delivers the capture screen's result to the workflow screen, as Android would when the
    // capture screen finishes.
    shadowOf(workflow).receiveResult(started.intent, shadowOf(capture).resultCode, shadowOf(capture).resultIntent)
    advance()
}

@RunWith(RobolectricTestRunner::class)
class DocumentUploadExample {

    private fun upload(task: String, documentButton: Int, twoSided: Boolean, nfc: Boolean = false) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val run = WorkflowRun(task)
        run.advance(2) // the first poll opens the country list
        run.chooseCountryAndDocument(documentButton)
        run.captureDocument(twoSided)
        if (nfc) { // the NFC intro waits for the user's choice: scan
            // The capture alone does not complete an NFC task: the task stays open until scan is
            // chosen.
            assertEquals(0, run.server.workflowRuns["run-1"]!!.completedTasks)
            run.workflow.findViewById<View>(R.id.primaryAction).performClick()
            run.advance()
        }
        run.advance(2) // the next poll finds the run finished
        val server = run.server
        val hostLog = run.hostLog()
        val document = server.documents[server.workflowRuns["run-1"]!!.taskDocuments["task-1"]]!!
        println("The host's listener got: $hostLog; the task submitted a document of ${document.map { server.media[it]!!.fields }}")
        assertEquals(listOf("onUserCompleted"), hostLog)
        assertEquals(1, server.workflowRuns["run-1"]!!.completedTasks)
        // Both tests expect this same list, the one-sided passport included.
        assertEquals(listOf("DOCUMENT_PHOTO", "DOCUMENT_PHOTO", "DOCUMENT_LIVENESS_VIDEO"), document.map { server.media[it]!!.fields["media_type"] })
    }

    @Test
    fun passport() = upload(documentUploadTask("task-1", "GB", DocumentType.PASSPORT), R.id.passport, twoSided = false)

    @Test
    fun twoSidedIdentityCardWithNfc() = upload(
        documentUploadTask("task-1", "FR", DocumentType.NATIONAL_IDENTITY_CARD, nfcEnabled = true), R.id.identityCard,
        twoSided = true, nfc = true
    )
}

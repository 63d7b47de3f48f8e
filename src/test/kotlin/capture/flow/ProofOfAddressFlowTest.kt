/*
 * Tests that a refused proof-of-address upload keeps the task open with an error shown on the PoA
 * screen, and that a later accepted upload submits the document for the task and ends the run in
 * onUserCompleted.
 */
package capture.flow

import android.view.View
import com.ixsafen.android.sdk.capture.R
import examples.workflow.WorkflowRun
import examples.workflow.WorkflowRun.Companion.poaTask
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProofOfAddressFlowTest {

    @Test
    fun aFailedSubmissionKeepsThePoaScreenAndTheTaskOpenUntilADocumentIsSubmitted() {
        val run = WorkflowRun(poaTask("task-1"))
        run.advance(2)
        run.server.sdkTokens["sdk-token"] = 0L // the upload is refused
        run.takePoaPhoto()

        assertEquals(0, run.server.workflowRuns["run-1"]!!.completedTasks)
        assertEquals(View.VISIBLE, run.workflow.findViewById<View>(R.id.errorText).visibility)

        // With the token accepted again, a new photo from the same screen is submitted for task-1.
        run.server.sdkTokens["sdk-token"] = Long.MAX_VALUE
        run.takePoaPhoto()
        assertEquals(setOf("task-1"), run.server.workflowRuns["run-1"]!!.taskDocuments.keys)
        run.advance(2)
        assertEquals(listOf("onUserCompleted"), run.hostLog())
    }
}

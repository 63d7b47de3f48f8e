/*
 * Drives the workflow screen through WorkflowRun with run-1's retry tasks, moving time only
 * through advance. Each test ends with hostLog, which hands the screen's result to the host and
 * stops the server. It then checks the host listener's one logged call or what the backend
 * recorded.
 */
package workflow

import android.widget.TextView
import com.ixsafen.android.sdk.capture.R
import examples.workflow.WorkflowRun
import examples.workflow.WorkflowRun.Companion.retryTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class WorkflowActivityTest {

    /**
     * A view that is not shown gives "null", because toString is called on the null text.
     */
    private fun WorkflowRun.shownTexts() = listOf(R.id.title, R.id.subtitle, R.id.primaryAction)
        .map { workflow.findViewById<TextView>(it)?.text.toString() }

    @Test
    fun retryTasksAreShownAndCompletedByTheirButtonThenTheFinishedRunGivesOnUserCompleted() {
        val run = WorkflowRun(retryTask("task-1"), retryTask("task-2"))
        run.advance(2)
        assertEquals(listOf("Try again task-1", "The photo was blurred", "Retry"), run.shownTexts())

        run.clickRetry()
        assertEquals(1, run.server.workflowRuns["run-1"]!!.completedTasks)
        // Once the task is completed, no primary button is shown until the next poll.
        assertNull(run.workflow.findViewById(R.id.primaryAction))

        run.advance(2)
        assertEquals("Try again task-2", run.shownTexts()[0])
        run.clickRetry()
        run.advance(2)

        assertEquals(listOf("onUserCompleted"), run.hostLog())
    }

    @Test
    fun theLocaleTheHostGivesReachesTheBackendWithThePoll() {
        val run = WorkflowRun(retryTask("task-1"), locale = Locale.FRANCE)
        run.advance(2)
        run.hostLog()

        // The poll sends the host's locale as Accept-Language, and the server stores the last one
        // per run.
        assertEquals("fr-FR", run.server.workflowRuns["run-1"]!!.language)
    }

    @Test
    fun backOnTheWorkflowScreenGivesOnUserExited() {
        val run = WorkflowRun(retryTask("task-1"))
        run.workflow.onBackPressedDispatcher.onBackPressed()

        assertEquals(listOf("onUserExited(USER_LEFT_ACTIVITY)"), run.hostLog())
    }

    @Test
    fun aFailedTaskCompletionReachesOnException() {
        val run = WorkflowRun(retryTask("task-1"))
        run.advance(2)
        // With the server stopped, the completion request fails. No task is counted, and the
        // failure reaches the listener.
        run.server.stop()
        run.clickRetry()

        assertEquals(0, run.server.workflowRuns["run-1"]!!.completedTasks)
        assertTrue(run.hostLog().single().startsWith("onException(java.net.ConnectException"))
    }
}

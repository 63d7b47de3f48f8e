/*
 * Tests WorkflowPoller against a fake WorkflowService that records each getWorkflow call as
 * language tag and run id and answers from a swappable function. Every scheduler is the same
 * TestScheduler, so time moves only through advance. The tests cover the polling interval, which
 * task states poll at all, and the retry schedule after failures.
 */
package capture.flow

import com.google.gson.JsonObject
import com.ixsafen.android.sdk.capture.internal.util.SchedulersProvider
import com.ixsafen.android.sdk.workflow.WorkflowConfig
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import task.TaskType
import java.io.IOException
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WorkflowPollerTest {

    private val scheduler = TestScheduler()
    private val requests = mutableListOf<String>()
    /**
     * Defaults to a retry task; tests swap it for a finished run or a failure.
     */
    private var answer: () -> WorkflowResponse = { response(TaskType.RETRY, "task-1") }

    private val service = object : WorkflowService {
        override fun getWorkflow(languageTag: String, workflowRunId: String): Single<WorkflowResponse> =
            Single.fromCallable { requests += "$languageTag $workflowRunId"; answer() }

        override fun completeTask(workflowRunId: String, taskId: String, taskCompletion: TaskCompletion) = Completable.complete()
    }

    private val poller = WorkflowPoller(
        service,
        WorkflowConfig.create("token", "run-1"),
        WorkflowTaskMapper(),
        object : SchedulersProvider {
            override val io: Scheduler = scheduler
            override val ui: Scheduler = scheduler
            override val computation: Scheduler = scheduler
            override val timer: Scheduler = scheduler
        },
        WorkflowLocaleProvider(RuntimeEnvironment.getApplication())
    )

    /**
     * The config object carries the three fields a RetryTask.Config is built from, here H, D and
     * B.
     */
    private fun response(taskType: TaskType?, taskId: String?, finished: Boolean = false) = WorkflowResponse(
        "run-1", "applicant-1", taskType, taskId, null,
        JsonObject().apply { addProperty("heading", "H"); addProperty("description", "D"); addProperty("button_title", "B") },
        finished, if (finished) true else null, !finished, null
    )

    private fun advance(seconds: Long) = scheduler.advanceTimeBy(seconds, TimeUnit.SECONDS)

    @Test
    fun pollsEveryTwoSecondsWithTheLocaleAndRunIdAndEmitsEachNewTaskOnce() {
        val tasks = poller.observeTaskUpdates(WorkflowTaskState.IdleState).test()
        // No request in the first second: the first poll comes at 2 seconds.
        advance(1)
        assertEquals(0, requests.size)

        // Polls at 2 and 4 seconds both return the retry task, which is emitted once; the answer
        // then changes, and the poll at 6 seconds returns the finished run, making three requests.
        advance(3)
        answer = { response(null, null, finished = true) }
        advance(2)

        // Under the test's default locale the language tag is en-US.
        assertEquals(List(3) { "en-US run-1" }, requests)
        tasks.assertValues(
            RetryTask("task-1", RetryTask.Config("H", "D", "B")),
            WorkflowTask.NonInteractiveTask(isFinished = true, applicantCleared = true)
        )
    }

    @Test
    fun pollsOnAnInteractiveTaskOnlyAndNeverOnceFinished() {
        val retry = RetryTask("task-1", RetryTask.Config("H", "D", "B"))
        // Only the active retry task keeps polling; the non-interactive task and the finished run
        // complete at once without a request.
        poller.observeTaskUpdates(WorkflowTaskState.ActiveTask(retry)).test()
        poller.observeTaskUpdates(WorkflowTaskState.ActiveTask(WorkflowTask.NonInteractiveTask(false, false)))
            .test().assertComplete()
        poller.observeTaskUpdates(WorkflowTaskState.Finished(true)).test().assertComplete()

        advance(2)

        // The single request is the retry subscription's poll at 2 seconds.
        assertEquals(1, requests.size)
    }

    @Test
    fun retriesWithGrowingDelaysThenEndsWithoutError() {
        // Every request now fails.
        answer = { throw IOException("offline") }
        val tasks = poller.observeTaskUpdates(WorkflowTaskState.IdleState).test()

        // each retry waits 2^n seconds, then the interval's 2 seconds
        advance(2 + 2 + 2)
        // First request at 2 seconds; a 2 second retry delay plus the 2 second interval put the
        // second at 6 seconds.
        assertEquals(2, requests.size)
        advance(4 + 2 - 1)
        assertEquals(2, requests.size)
        advance(1)
        // A 4 second delay plus the interval put the third at 12 seconds, not before.
        assertEquals(3, requests.size)

        advance(100)
        // Later requests come at 22, 40 and 74 seconds, six in all; by 112 seconds the stream has
        // completed with no values and no error.
        assertEquals(6, requests.size)
        tasks.assertComplete().assertNoErrors().assertNoValues()
    }
}

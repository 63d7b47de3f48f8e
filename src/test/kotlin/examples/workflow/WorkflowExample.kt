package examples.workflow

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.widget.Button
import backend.BackendServer
import com.google.gson.JsonParser
import com.ixsafen.android.sdk.capture.ExitCode
import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.common.SdkController
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.DocumentFlowConstant
import com.ixsafen.android.sdk.workflow.IxsafenWorkflow
import com.ixsafen.android.sdk.workflow.WorkflowConfig
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import workflow.WorkflowActivity
import java.time.Duration
import java.util.Locale
import java.util.concurrent.TimeUnit

/** A host app's screen: starts the workflow run and logs the listener's call. */
class ExampleHostActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The locale is read here, so WorkflowRun sets it before it builds this screen. run-1 and
        // sdk-token must match what the server holds.
        IxsafenWorkflow.create(this).startActivityForResult(this, 1, WorkflowConfig.create("sdk-token", "run-1", locale))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // requestCode is not checked: every result goes to the workflow's handler.
        IxsafenWorkflow.create(this).handleActivityResult(resultCode, data, object : IxsafenWorkflow.ResultListener {
            override fun onUserCompleted() = log("onUserCompleted")
            override fun onUserExited(exitCode: ExitCode) = log("onUserExited($exitCode)")
            override fun onException(exception: IxsafenWorkflow.WorkflowException) = log("onException(${exception.cause})")
        })
    }

    private fun log(call: String) {
        // hostLog reads back the entries logged under this tag.
        Log.i("ExampleHost", call)
    }

    companion object {
        /** The locale the host gives the workflow, if any. */
        var locale: Locale? = null
    }
}

/**
 * Runs [ExampleHostActivity] and the workflow screen it starts on Robolectric, against the backend
 * stand-in holding run-1 with the given tasks; the poller's time moves only through [advance].
 */
internal class WorkflowRun(vararg tasks: String, locale: Locale? = null) {
    val server = BackendServer().start().apply {
        sdkTokens["sdk-token"] = Long.MAX_VALUE
        workflowRuns["run-1"] = BackendServer.WorkflowRun("applicant-1", tasks.map { JsonParser.parseString(it).asJsonObject })
    }
    /**
     * Property order matters: the scheduler handlers, base URL and locale are set after the server
     * starts and before the host screen starts the workflow. Computation timers wait on this
     * scheduler, and io work runs at once on the calling thread.
     */
    private val time = TestScheduler().also { time ->
        RxJavaPlugins.setComputationSchedulerHandler { time }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        SdkController.getInstance().baseUrl = server.baseUrl
        ExampleHostActivity.locale = locale
    }
    private val host = Robolectric.buildActivity(ExampleHostActivity::class.java).setup().get()
    private val started = shadowOf(host).nextStartedActivityForResult
    /**
     * Robolectric does not open started activities, so the workflow screen is built from the
     * intent the host started.
     */
    val workflow: WorkflowActivity = Robolectric.buildActivity(WorkflowActivity::class.java, started.intent).setup().get()

    fun advance(seconds: Long = 0) = advanceMillis(seconds * 1000)

    /** Moves the poller's time and the main looper's together, a tenth of a second at a time. */
    fun advanceMillis(millis: Long) {
        var left = millis
        // This is a do-while, so advanceMillis(0) still runs the main looper's due work once. 250
        // ms goes in steps of 100, 100 and 50.
        do {
            val step = minOf(left, 100)
            // Timers fire before the looper runs, so the work they post is handled in the same
            // step.
            time.advanceTimeBy(step, TimeUnit.MILLISECONDS)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            left -= step
        } while (left > 0)
    }

    fun clickRetry() {
        workflow.findViewById<Button>(R.id.primaryAction)!!.performClick()
        advance()
    }

    fun takePoaPhoto() {
        workflow.findViewById<Button>(R.id.btnTakePhoto)!!.performClick()
        advance()
    }

    /** Hands the finished workflow screen's result to the host, as Android does; gives the host's log. */
    fun hostLog(): List<String> {
        shadowOf(host).receiveResult(started.intent, shadowOf(workflow).resultCode, shadowOf(workflow).resultIntent)
        // Removes this run's scheduler handlers so the next test starts without them. The server's
        // state stays readable after stop.
        RxJavaPlugins.reset()
        server.stop()
        return ShadowLog.getLogsForTag("ExampleHost").map { it.msg }
    }

    companion object {
        fun retryTask(id: String) =
            """{"type": "retry", "id": "$id", "config": {"heading": "Try again $id", "description": "The photo was blurred", "button_title": "Retry"}}"""

        fun poaTask(id: String) = """{"type": "proof_of_address", "id": "$id"}"""
    }
}

@RunWith(RobolectricTestRunner::class)
class WorkflowExample {
    @Test
    fun runWithOneRetryTask() {
        val run = WorkflowRun(WorkflowRun.retryTask("task-1"))
        run.advance(2) // the first poll shows the retry screen
        run.clickRetry()
        run.advance(2) // the next poll finds the run finished
        val hostLog = run.hostLog()
        println("The host's listener got: $hostLog")
        assertEquals(listOf("onUserCompleted"), hostLog)
    }

    @Test
    fun runWithAProofOfAddressTask() {
        val run = WorkflowRun(WorkflowRun.poaTask("task-1"))
        run.advance(2) // the first poll shows the proof-of-address screen
        run.takePoaPhoto() // the photo is uploaded, the task completed with its document
        run.advance(2)
        val hostLog = run.hostLog()
        val documentId = run.server.workflowRuns["run-1"]!!.taskDocuments["task-1"]
        val photo = run.server.media[run.server.documents[documentId]!!.single()]!!
        println("Task-1 completed with document $documentId (${photo.fileName}); the host's listener got: $hostLog")
        assertTrue(photo.fileName.startsWith(DocumentFlowConstant.DOC_POA_PHOTO_PREFIX))
        assertEquals(listOf("onUserCompleted"), hostLog)
    }
}

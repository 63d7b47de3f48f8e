package workflow

import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import capture.flow.CompletionUseCase
import capture.flow.FlowState
import capture.flow.NavigationModule
import capture.flow.ProofOfAddressFlow
import capture.flow.RetryWorkflowFragment
import capture.flow.RetryWorkflowHandler
import capture.flow.UiEvent
import capture.flow.WorkflowLocaleProvider
import capture.flow.WorkflowPoller
import capture.flow.WorkflowPresenter
import capture.flow.WorkflowService
import capture.flow.WorkflowTaskMapper
import com.ixsafen.android.sdk.capture.common.SdkController
import com.ixsafen.android.sdk.capture.internal.navigation.navigator.NavigationManager
import com.ixsafen.android.sdk.capture.internal.util.SchedulersProvider
import com.ixsafen.android.sdk.capture.ui.proofOfAddress.host.PoaHostFragment
import com.ixsafen.android.sdk.workflow.IxsafenWorkflow
import com.ixsafen.android.sdk.workflow.WorkflowConfig
import okhttp3.OkHttpClient

/**
 * The workflow screen: runs the workflow run of its config, shows each task's screen over itself,
 * and ends with the flow's result; back leaves the flow.
 */
internal class WorkflowActivity : AppCompatActivity() {

    private val schedulersProvider = SchedulersProvider.DEFAULT
    private val ixsafenNavigation = NavigationModule.createIxsafenNavigation(schedulersProvider)
    private val navigationManagerHolder = NavigationModule.provideNavigationManagerHolder(ixsafenNavigation)
    private lateinit var presenter: WorkflowPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        val workflowConfig = intent.getSerializableExtra(EXTRA_WORKFLOW_CONFIG) as WorkflowConfig
        val workflowService = SdkController.getInstance().getSdkComponent().retrofit.newBuilder()
            .client(OkHttpClient.Builder().addInterceptor { chain ->
                chain.proceed(
                    chain.request().newBuilder().header("Authorization", "Bearer ${workflowConfig.sdkToken}").build()
                )
            }.build())
            .build()
            .create(WorkflowService::class.java)
        val poller = WorkflowPoller(
            workflowService, workflowConfig, WorkflowTaskMapper(), schedulersProvider,
            WorkflowLocaleProvider(applicationContext)
        )
        val completionUseCase = CompletionUseCase(workflowService, workflowConfig, schedulersProvider)
        val navigator = NavigationModule.provideNavigator(ixsafenNavigation)
        presenter = WorkflowPresenter(
            poller, RetryWorkflowHandler(navigator, completionUseCase), ProofOfAddressFlow(navigator, completionUseCase),
            schedulersProvider
        )

        supportFragmentManager.setFragmentResultListener(RetryWorkflowFragment.RESULT_KEY, this) { _, _ ->
            presenter.onUiEvent(UiEvent.OnFragmentResult.OnWorkflowRetryClick)
        }
        supportFragmentManager.setFragmentResultListener(PoaHostFragment.RESULT_KEY, this) { _, result ->
            @Suppress("DEPRECATION")
            val poaResult = result.getParcelable<PoaHostFragment.PoaResult>(PoaHostFragment.KEY_POA_RESULT)!!
            presenter.onUiEvent(UiEvent.OnFragmentResult.OnPoaSubmissionResult(poaResult))
        }
        onBackPressedDispatcher.addCallback(this) { onFlowState(FlowState.Cancelled) }
        presenter.start(::onFlowState)
    }

    override fun onResume() {
        super.onResume()
        navigationManagerHolder.navigationManager = NavigationManager(supportFragmentManager, android.R.id.content)
    }

    override fun onPause() {
        navigationManagerHolder.navigationManager = null
        super.onPause()
    }

    override fun onDestroy() {
        presenter.stop()
        super.onDestroy()
    }

    private fun onFlowState(flowState: FlowState) {
        when (flowState) {
            FlowState.Completed -> setResult(RESULT_OK)
            FlowState.Cancelled -> setResult(RESULT_CANCELED)
            is FlowState.FlowResult.Error -> setResult(
                flowState.errorCode,
                Intent().putExtra(EXTRA_EXCEPTION, IxsafenWorkflow.WorkflowException(flowState.exception))
            )
            else -> return
        }
        finish()
    }

    companion object {
        const val EXTRA_WORKFLOW_CONFIG = "workflow_config"
        const val EXTRA_EXCEPTION = "workflow_exception"

        /** The result code of a flow that ended in an error, as [FlowState.FlowResult.Error] gives it. */
        const val RESULT_ERROR = -2
    }
}

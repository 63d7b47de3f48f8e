/*
 * Hosts a whole workflow run in one activity. onCreate wires a token-authenticated workflow
 * service, a poller, the document and proof-of-address flows and a presenter, then registers
 * fragment-result, permission and back handlers that turn UI results into UiEvents for the
 * presenter. The presenter answers through onFlowState, which either opens document capture as a
 * separate activity or sets the activity result and finishes. Task screens are shown through a
 * navigation manager bound to this activity's content view, which the holder keeps only between
 * onResume and onPause.
 */
package workflow

import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import capture.flow.CaptureDocumentHelper
import capture.flow.CompletionUseCase
import capture.flow.DocumentFlowProcessor
import capture.flow.DocumentSelectionScreen
import capture.flow.FlowState
import capture.flow.NavigationModule
import capture.flow.PermissionsFlowHelper
import capture.flow.ProofOfAddressFlow
import capture.flow.RetryWorkflowFragment
import capture.flow.RetryWorkflowHandler
import capture.flow.UiEvent
import capture.flow.WorkflowLocaleProvider
import capture.flow.WorkflowPoller
import capture.flow.WorkflowPresenter
import capture.flow.WorkflowService
import capture.flow.WorkflowTaskMapper
import com.ixsafen.android.sdk.capture.DocumentFormat
import com.ixsafen.android.sdk.capture.IxsafenConfig
import com.ixsafen.android.sdk.capture.common.SdkController
import com.ixsafen.android.sdk.capture.common.permissions.RuntimePermissionsManager
import com.ixsafen.android.sdk.capture.flow.CaptureStepDataBundle
import com.ixsafen.android.sdk.capture.internal.navigation.navigator.NavigationManager
import com.ixsafen.android.sdk.capture.internal.ui.countryselection.CountrySelectionFragment
import com.ixsafen.android.sdk.capture.internal.util.SchedulersProvider
import com.ixsafen.android.sdk.capture.network.IxsafenApiService
import com.ixsafen.android.sdk.capture.ui.CaptureType
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.DocumentLivenessFlow
import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.LivenessFlowStartActivity
import com.ixsafen.android.sdk.capture.ui.camera.document.liveness.DocumentLivenessResponse
import com.ixsafen.android.sdk.capture.ui.documentselection.DocumentSelectionFragment
import com.ixsafen.android.sdk.capture.ui.nfc.NfcHostFragment
import com.ixsafen.android.sdk.capture.ui.nfc.NfcHostViewModel
import com.ixsafen.android.sdk.capture.ui.nfc.scan.NfcChipReader
import com.ixsafen.android.sdk.capture.ui.options.document.DocumentCaptureVariant
import com.ixsafen.android.sdk.capture.ui.proofOfAddress.host.PoaHostFragment
import com.ixsafen.android.sdk.capture.utils.CountryCode
import com.ixsafen.android.sdk.workflow.IxsafenWorkflow
import com.ixsafen.android.sdk.workflow.WorkflowConfig
import okhttp3.OkHttpClient

/**
 * The workflow screen: runs the workflow run of its config, shows each task's screen over itself,
 * and ends with the flow's result; back leaves the flow.
 */
internal class WorkflowActivity : AppCompatActivity() {

    private val schedulersProvider = SchedulersProvider.DEFAULT
    /**
     * Navigation and its holder belong to this activity instance; the holder gets a
     * NavigationManager in onResume and loses it in onPause.
     */
    private val ixsafenNavigation = NavigationModule.createIxsafenNavigation(schedulersProvider)
    private val navigationManagerHolder = NavigationModule.provideNavigationManagerHolder(ixsafenNavigation)
    private lateinit var presenter: WorkflowPresenter
    private lateinit var workflowConfig: WorkflowConfig
    /**
     * Built at construction with this activity; it later reduces the forwarded grant results to
     * one granted-or-not flag.
     */
    private val runtimePermissionsManager = RuntimePermissionsManager(this)

    /** The document capture that is open, whose result goes to the document upload task. */
    private var documentFlow: FlowState.NavigateToDocumentFlow? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The config extra is required: if it is missing or of another type this cast throws and
        // the activity fails to start.
        @Suppress("DEPRECATION")
        workflowConfig = intent.getSerializableExtra(EXTRA_WORKFLOW_CONFIG) as WorkflowConfig
        val sdkComponent = SdkController.getInstance().getSdkComponent()
        // Workflow calls reuse the SDK's Retrofit setup, but Retrofit.Builder.client replaces its
        // HTTP client with a fresh OkHttpClient whose only interceptor adds a Bearer header with
        // the SDK token to every request.
        val workflowService = sdkComponent.retrofit.newBuilder()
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
        // Document uploads go through a separate API service built from the SDK's own Retrofit,
        // which newBuilder leaves unchanged, and the same token.
        val captureDocumentHelper = CaptureDocumentHelper(
            navigator, IxsafenApiService(sdkComponent.retrofit, workflowConfig.sdkToken), completionUseCase,
            NfcChipReader(), schedulersProvider
        )
        val documentFlowProcessor = DocumentFlowProcessor(
            navigator, PermissionsFlowHelper(this, runtimePermissionsManager), captureDocumentHelper,
            sdkComponent.supportedDocumentsRepository
        )
        presenter = WorkflowPresenter(
            poller, RetryWorkflowHandler(navigator, completionUseCase), documentFlowProcessor,
            ProofOfAddressFlow(navigator, completionUseCase), schedulersProvider
        )

        // Each listener is tied to this activity's lifecycle, so results are delivered while it is
        // at least started; each one reads its bundle and forwards a matching UiEvent to the
        // presenter.
        supportFragmentManager.setFragmentResultListener(RetryWorkflowFragment.RESULT_KEY, this) { _, _ ->
            presenter.onUiEvent(UiEvent.OnFragmentResult.OnWorkflowRetryClick)
        }
        supportFragmentManager.setFragmentResultListener(CountrySelectionFragment.RESULT_KEY, this) { _, bundle ->
            val countryCode = bundle.getSerializable(CountrySelectionFragment.KEY_COUNTRY_CODE) as CountryCode
            presenter.onUiEvent(UiEvent.OnFragmentResult.CountrySelectionFragmentResult(countryCode))
        }
        supportFragmentManager.setFragmentResultListener(DocumentSelectionScreen.RESULT_KEY, this) { _, bundle ->
            val result = DocumentSelectionFragment.getResult(bundle)
            presenter.onUiEvent(UiEvent.OnFragmentResult.DocumentSelectionFragmentResult(result.documentType, result.countryCode))
        }
        supportFragmentManager.setFragmentResultListener(NfcHostFragment.RESULT_KEY, this) { _, bundle ->
            val choice = bundle.getSerializable(NfcHostFragment.KEY_CHOICE) as NfcHostViewModel.Choice
            presenter.onUiEvent(UiEvent.OnFragmentResult.NfcChoiceResult(choice))
        }
        supportFragmentManager.setFragmentResultListener(PoaHostFragment.RESULT_KEY, this) { _, result ->
            @Suppress("DEPRECATION")
            val poaResult = result.getParcelable<PoaHostFragment.PoaResult>(PoaHostFragment.KEY_POA_RESULT)!!
            presenter.onUiEvent(UiEvent.OnFragmentResult.OnPoaSubmissionResult(poaResult))
        }
        // Back ends the whole flow as cancelled, so the host receives RESULT_CANCELED.
        onBackPressedDispatcher.addCallback(this) { onFlowState(FlowState.Cancelled) }
        // Started last, so every handler that the presenter's states can lead to is already
        // registered.
        presenter.start(::onFlowState)
    }

    override fun onResume() {
        super.onResume()
        // Navigation targets android.R.id.content, so each task screen is placed over this
        // activity's whole content area.
        navigationManagerHolder.navigationManager = NavigationManager(supportFragmentManager, android.R.id.content)
    }

    override fun onPause() {
        // Cleared before pausing, so the holder keeps no manager tied to a fragment manager that
        // is no longer resumed.
        navigationManagerHolder.navigationManager = null
        super.onPause()
    }

    override fun onDestroy() {
        // Stops the presenter's work together with the activity.
        presenter.stop()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the request code used by PermissionsFlowHelper is forwarded; other permission
        // results are ignored.
        if (requestCode == PermissionsFlowHelper.REQUEST_CODE) {
            presenter.onUiEvent(UiEvent.OnPermissionsResult(runtimePermissionsManager.werePermissionsGranted(grantResults)))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed capture sends no event to the presenter; only an OK result with
        // its liveness response moves the flow on.
        if (requestCode == REQUEST_DOCUMENT_CAPTURE && resultCode == RESULT_OK) {
            val response = data!!.getParcelableExtra<DocumentLivenessResponse>(DocumentLivenessFlow.DOCUMENT_LIVENESS_RESPONSE)!!
            // The document type comes from documentFlow, which openDocumentCapture stored before
            // starting this capture.
            presenter.onUiEvent(UiEvent.OnDocumentCaptured(documentFlow!!.documentType, response))
        }
    }

    private fun onFlowState(flowState: FlowState) {
        when (flowState) {
            is FlowState.NavigateToDocumentFlow -> return openDocumentCapture(flowState)
            FlowState.Completed -> setResult(RESULT_OK)
            FlowState.Cancelled -> setResult(RESULT_CANCELED)
            is FlowState.FlowResult.Error -> setResult(
                flowState.errorCode,
                Intent().putExtra(EXTRA_EXCEPTION, IxsafenWorkflow.WorkflowException(flowState.exception))
            )
            else -> return
        }
        // Reached only after Completed, Cancelled or an error has set a result.
        finish()
    }

    /** Starts document liveness capture of the chosen document, as a video. */
    private fun openDocumentCapture(flowState: FlowState.NavigateToDocumentFlow) {
        documentFlow = flowState
        // Capture is always a video document capture; a task with no document format is captured
        // as a card.
        val captureStepDataBundle = CaptureStepDataBundle(
            CaptureType.DOCUMENT, flowState.documentType, flowState.countryCode, DocumentCaptureVariant.VIDEO,
            flowState.docSide, flowState.documentFormat ?: DocumentFormat.CARD
        )
        val intent = LivenessFlowStartActivity.createDocumentIntent(
            this, IxsafenConfig(workflowConfig.sdkToken), captureStepDataBundle
        )
        // The request code lets onActivityResult tell this capture's result apart from other
        // results.
        startActivityForResult(intent, REQUEST_DOCUMENT_CAPTURE)
    }

    companion object {
        private const val REQUEST_DOCUMENT_CAPTURE = 102
        /**
         * Extra keys shared with the launching side: the config comes in, the exception goes back
         * out.
         */
        const val EXTRA_WORKFLOW_CONFIG = "workflow_config"
        const val EXTRA_EXCEPTION = "workflow_exception"

        /** The result code of a flow that ended in an error, as [FlowState.FlowResult.Error] gives it. */
        const val RESULT_ERROR = -2
    }
}

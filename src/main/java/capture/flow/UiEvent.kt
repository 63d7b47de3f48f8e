package capture.flow

import com.ixsafen.android.sdk.capture.ui.proofOfAddress.host.PoaHostFragment

/** What the user did on a screen of the workflow, handed on to the task that runs. */
internal sealed class UiEvent {
    sealed class OnFragmentResult : UiEvent() {
        object OnWorkflowRetryClick : OnFragmentResult()
        data class OnPoaSubmissionResult(val poaResult: PoaHostFragment.PoaResult) : OnFragmentResult()
    }
}

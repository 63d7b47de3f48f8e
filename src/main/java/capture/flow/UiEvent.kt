package capture.flow

/** What the user did on a screen of the workflow, handed on to the task that runs. */
internal sealed class UiEvent {
    sealed class OnFragmentResult : UiEvent() {
        object OnWorkflowRetryClick : OnFragmentResult()
    }
}

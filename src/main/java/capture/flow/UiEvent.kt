package capture.flow

import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.ui.camera.document.liveness.DocumentLivenessResponse
import com.ixsafen.android.sdk.capture.ui.nfc.NfcHostViewModel
import com.ixsafen.android.sdk.capture.ui.proofOfAddress.host.PoaHostFragment
import com.ixsafen.android.sdk.capture.utils.CountryCode

/** What the user did on a screen of the workflow, handed on to the task that runs. */
internal sealed class UiEvent {
    /**
     * Results that the workflow screen's fragments hand back; each task picks the ones it waits
     * for by type.
     */
    sealed class OnFragmentResult : UiEvent() {
        /**
         * No data: the click itself is the result.
         */
        object OnWorkflowRetryClick : OnFragmentResult()
        data class CountrySelectionFragmentResult(val countryCode: CountryCode) : OnFragmentResult()
        data class DocumentSelectionFragmentResult(val documentType: DocumentType, val countryCode: CountryCode) :
            OnFragmentResult()
        /**
         * Only SCAN reads the chip; any other choice skips it.
         */
        data class NfcChoiceResult(val choice: NfcHostViewModel.Choice) : OnFragmentResult()
        data class OnPoaSubmissionResult(val poaResult: PoaHostFragment.PoaResult) : OnFragmentResult()
    }

    /** The answer to the workflow screen's request for runtime permissions. */
    data class OnPermissionsResult(val granted: Boolean) : UiEvent()

    /** Document capture ended with its files uploaded, under the media ids of [response]. */
    data class OnDocumentCaptured(val documentType: DocumentType, val response: DocumentLivenessResponse) : UiEvent()
}

package capture.flow

import com.ixsafen.android.sdk.capture.DocumentFormat
import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.flow.NfcArguments
import com.ixsafen.android.sdk.capture.utils.CountryCode
import com.ixsafen.api.client.data.DocSide

/**
 * States a capture flow can be in: idle, a request to open a document flow, a success or error
 * result, completion or cancellation.
 */
sealed class FlowState {
    object Idle : FlowState()

    data class NavigateToDocumentFlow(
        val documentType: DocumentType,
        val countryCode: CountryCode?,
        val docSide: DocSide,
        val documentFormat: DocumentFormat?,
        val nfcArguments: NfcArguments,
    ) : FlowState()

    sealed class FlowResult : FlowState() {
        data class Success(val resultCode: Int) : FlowResult()
        data class Error(val exception: Exception) : FlowResult() {
            /**
             * Fixed for every error result, whatever the exception.
             */
            val errorCode: Int = -2
        }
    }

    object Completed : FlowState()

    object Cancelled : FlowState()
}

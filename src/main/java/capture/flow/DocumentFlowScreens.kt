package capture.flow

import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.internal.navigation.Screen
import com.ixsafen.android.sdk.capture.internal.ui.countryselection.CountrySelectionFragment
import com.ixsafen.android.sdk.capture.ui.documentselection.DocumentSelectionFragment
import com.ixsafen.android.sdk.capture.ui.nfc.NfcHostFragment
import com.ixsafen.android.sdk.capture.ui.nfc.NfcSelectScreen
import com.ixsafen.android.sdk.capture.utils.CountryCode

/** The screens of the document upload task, shown by the workflow screen. */
internal class CountrySelectionScreen : Screen {
    /**
     * Each time the screen is shown it makes a new fragment.
     */
    override fun createFragment() = CountrySelectionFragment()
}

/** Shows the document types that the task supports for [countryCode]. */
internal data class DocumentSelectionScreen(val countryCode: CountryCode) : Screen {
    /**
     * [RESULT_KEY] is handed to the fragment with the country.
     */
    override fun createFragment() = DocumentSelectionFragment.createInstance(RESULT_KEY, countryCode, emptyList())

    companion object {
        // Keep distinct from the other fragment result keys the workflow screen listens to.
        const val RESULT_KEY = "workflow_document_selection"
    }
}

/** The NFC intro for the captured document, before its chip is read. */
internal data class NfcIntroScreen(val documentType: DocumentType) : Screen {
    /**
     * After showing this screen, readNfcChip waits for the first NfcChoiceResult.
     */
    override fun createFragment() = NfcHostFragment.createInstance(NfcSelectScreen(documentType))
}

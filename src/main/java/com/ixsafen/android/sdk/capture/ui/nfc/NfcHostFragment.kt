package com.ixsafen.android.sdk.capture.ui.nfc

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.ixsafen.android.sdk.capture.R

/** The parent of the NFC screens: shows the fragment of the [NfcScreen] it was created with. */
internal class NfcHostFragment : Fragment(R.layout.ixsafen_fragment_nfc_host) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A restored child fragment is put back by the fragment manager itself.
        if (savedInstanceState == null) {
            val screen = requireNotNull(requireArguments().getParcelable<NfcScreen>(KEY_SCREEN))
            childFragmentManager.beginTransaction().replace(R.id.nfcHostContainer, screen.createFragment()).commit()
        }
    }

    companion object {
        private const val KEY_SCREEN = "key_nfc_screen"

        fun createInstance(screen: NfcScreen) = NfcHostFragment().apply { arguments = bundleOf(KEY_SCREEN to screen) }
    }
}

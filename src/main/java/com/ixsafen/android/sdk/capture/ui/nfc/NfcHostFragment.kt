package com.ixsafen.android.sdk.capture.ui.nfc

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.component.document.internal.utils.viewModels
import rxlifecycle.disposeOnLifecycle

/**
 * The parent of the NFC screens: shows the fragment of the [NfcScreen] it was created with, and sets
 * each choice of its screens as the fragment result [RESULT_KEY].
 */
internal class NfcHostFragment : Fragment(R.layout.ixsafen_fragment_nfc_host) {

    private val viewModel by viewModels<NfcHostViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A restored child fragment is put back by the fragment manager itself.
        if (savedInstanceState == null) {
            // The screen comes only from createInstance's arguments; without it this throws.
            val screen = requireNotNull(requireArguments().getParcelable<NfcScreen>(KEY_SCREEN))
            childFragmentManager.beginTransaction().replace(R.id.nfcHostContainer, screen.createFragment()).commit()
        }
        // Subscribed once per view and disposed with the view's lifecycle, so a recreated view
        // does not add a second subscription.
        viewModel.choices
            .subscribe { parentFragmentManager.setFragmentResult(RESULT_KEY, bundleOf(KEY_CHOICE to it)) }
            .disposeOnLifecycle(viewLifecycleOwner)
    }

    companion object {
        private const val KEY_SCREEN = "key_nfc_screen"
        /**
         * The parent listens under RESULT_KEY and reads the Choice under KEY_CHOICE.
         */
        const val RESULT_KEY = "nfc_host_choice"
        const val KEY_CHOICE = "key_nfc_choice"

        fun createInstance(screen: NfcScreen) = NfcHostFragment().apply { arguments = bundleOf(KEY_SCREEN to screen) }
    }
}

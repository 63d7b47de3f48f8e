/*
 * Shows the NFC intro screen, with passport or card text and image chosen from the document type
 * in the fragment's arguments, and passes the two button taps to a view model shared with the
 * parent fragment. createInstance puts the type into the arguments, onAttach injects the tracker,
 * onCreateView builds the view and wires the buttons, and onStart records the screen view.
 * Injection in onAttach must come before onStart, which reads the tracker.
 */
package com.ixsafen.android.sdk.capture.ui.nfc

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.common.SdkController
import com.ixsafen.android.sdk.capture.component.document.internal.utils.viewModels
import com.ixsafen.android.sdk.capture.internal.analytics.inhouse.trackers.ScreenTracker
import com.ixsafen.android.sdk.capture.internal.util.annotation.InternalIxsafenApi
import com.ixsafen.android.sdk.capture.ui.widget.Button
import javax.inject.Inject

@InternalIxsafenApi
internal class NfcSelectFragment : Fragment() {

    /**
     * Set only by the injection in onAttach, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject internal lateinit var screenTracker: ScreenTracker

    // Shared with the parent fragment so both use the same host view model
    private val nfcViewModel: NfcHostViewModel by viewModels({ requireParentFragment() })

    override fun onAttach(context: Context) {
        super.onAttach(context)
        SdkController.getInstance().getSdkComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ixsafen_fragment_nfc_select, container, false)
            .apply {
                // The safe cast gives null when the argument is missing or is not a DocumentType.
                val documentType = arguments?.getSerializable(DOCUMENT_TYPE_KEY) as? DocumentType
                // Only PASSPORT gets the passport texts and image. Every other type, null
                // included, falls to the card branch.
                if (documentType == DocumentType.PASSPORT) {
                    findViewById<TextView>(R.id.title).setText(R.string.ixsafen_nfc_select_title_passport)
                    findViewById<TextView>(R.id.subtitle).setText(R.string.ixsafen_nfc_select_subtitle_passport)
                    findViewById<TextView>(R.id.stepTitle).setText(R.string.ixsafen_nfc_select_body_passport)

                    findViewById<ImageView>(R.id.docTypeImage).setImageResource(R.drawable.ixsafen_ic_nfc_passport)

                    findViewById<Button>(R.id.primaryAction).setText(R.string.ixsafen_nfc_select_button_primary_passport)
                    findViewById<Button>(R.id.secondaryAction).setText(R.string.ixsafen_nfc_select_button_secondary_passport)
                } else {
                    findViewById<TextView>(R.id.title).setText(R.string.ixsafen_nfc_select_title_card)
                    findViewById<TextView>(R.id.subtitle).setText(R.string.ixsafen_nfc_select_subtitle_card)
                    findViewById<TextView>(R.id.stepTitle).setText(R.string.ixsafen_nfc_select_body_card)

                    findViewById<ImageView>(R.id.docTypeImage).setImageResource(R.drawable.ixsafen_ic_nfc_card)

                    findViewById<Button>(R.id.primaryAction).setText(R.string.ixsafen_nfc_select_button_primary_card)
                    findViewById<Button>(R.id.secondaryAction).setText(R.string.ixsafen_nfc_select_button_secondary_card)
                }

                // Both branches share these listeners. The screen only reports the choice to the
                // view model and does not navigate itself.
                findViewById<Button>(R.id.primaryAction).setOnClickListener { nfcViewModel.onNfcScanClicked() }
                findViewById<Button>(R.id.secondaryAction).setOnClickListener { nfcViewModel.onSkipNfcScanClicked() }
            }
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the fragment starts, so coming back to this screen records it again.
        screenTracker.trackNfcIntro()
    }

    companion object {

        private const val DOCUMENT_TYPE_KEY = "document_type_key"

        /**
         * A null documentType is stored as is and later shows the card variant.
         */
        fun createInstance(documentType: DocumentType?): NfcSelectFragment {
            return NfcSelectFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(DOCUMENT_TYPE_KEY, documentType)
                }
            }
        }
    }
}

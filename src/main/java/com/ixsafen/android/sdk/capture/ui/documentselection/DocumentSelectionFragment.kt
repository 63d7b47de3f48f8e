/*
 * Shows a screen of four document-type buttons and hands the tapped type, paired with the country
 * from its arguments, back through the parent fragment manager as a fragment result.
 * createInstance packs a result key, the country and a type list into the arguments. Lazy
 * properties read these back and pass them to the injected factory that builds the view model.
 * onAttach must inject before onViewCreated first reads viewModel. The view model's state decides
 * which buttons are hidden, and getResult unpacks the Parcelable result on the receiving side.
 */
package com.ixsafen.android.sdk.capture.ui.documentselection

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.common.SdkController
import com.ixsafen.android.sdk.capture.component.document.internal.utils.viewModels
import com.ixsafen.android.sdk.capture.databinding.IxsafenFragmentDocumentSelectionBinding
import com.ixsafen.android.sdk.capture.ui.IxsafenActivity
import com.ixsafen.android.sdk.capture.utils.CountryCode
import com.ixsafen.android.sdk.capture.utils.toGone
import javax.inject.Inject
import rxlifecycle.disposeOnLifecycle

internal class DocumentSelectionFragment : Fragment(R.layout.ixsafen_fragment_document_selection) {

    @Inject
    lateinit var factory: DocumentSelectionViewModel.Factory

    /**
     * The provider hands the fragment's country and type list to the injected factory, so factory
     * and the arguments must be in place before viewModel is first read.
     */
    private val viewModel by viewModels<DocumentSelectionViewModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                factory.create(countryCode = countryCode, displayedDocumentTypes = documentTypes) as T
        }
    }

    private val documentTypes: List<DocumentType> by lazy {
        requireArguments().getSerializable(KEY_DOCUMENT_TYPES) as List<DocumentType>
    }

    private val countryCode: CountryCode by lazy {
        requireArguments().getSerializable(KEY_SELECTED_COUNTRY) as CountryCode
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Sets factory; onViewCreated and onStart read viewModel later, and they would fail on an
        // uninitialised lateinit if this were skipped.
        SdkController.getInstance().getSdkComponent().inject(this)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to the screen from the background tracks it again.
        viewModel.trackDocumentSelection()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = IxsafenFragmentDocumentSelectionBinding.bind(view)
        binding.passport.setOnClickListener { submitResult(DocumentType.PASSPORT) }
        binding.drivingLicence.setOnClickListener { submitResult(DocumentType.DRIVING_LICENCE) }
        binding.identityCard.setOnClickListener { submitResult(DocumentType.NATIONAL_IDENTITY_CARD) }
        binding.residencePermit.setOnClickListener { submitResult(DocumentType.RESIDENCE_PERMIT) }

        // Set the toolbar title
        (activity as? IxsafenActivity)?.supportActionBar?.title =
            getString(R.string.ixsafen_app_title_doc_select)

        // Each emitted state hides the buttons its list leaves out; the subscription is tied to
        // viewLifecycleOwner because it holds this view's binding.
        viewModel.state
            .subscribe { state -> filterDocumentTypes(binding, state.displayedDocumentTypes) }
            .disposeOnLifecycle(viewLifecycleOwner)
    }

    /**
     * Only ever hides buttons and never shows them again; for example, [PASSPORT,
     * RESIDENCE_PERMIT] hides the driving licence and identity card buttons and leaves the other
     * two visible.
     */
    private fun filterDocumentTypes(
        binding: IxsafenFragmentDocumentSelectionBinding,
        displayedDocumentTypes: List<DocumentType>,
    ) {
        // An empty list leaves every button visible
        if (displayedDocumentTypes.isEmpty()) return

        if (!displayedDocumentTypes.contains(DocumentType.PASSPORT)) {
            binding.passport.toGone()
        }

        if (!displayedDocumentTypes.contains(DocumentType.DRIVING_LICENCE)) {
            binding.drivingLicence.toGone()
        }

        if (!displayedDocumentTypes.contains(DocumentType.NATIONAL_IDENTITY_CARD)) {
            binding.identityCard.toGone()
        }

        if (!displayedDocumentTypes.contains(DocumentType.RESIDENCE_PERMIT)) {
            binding.residencePermit.toGone()
        }
    }

    private fun submitResult(documentType: DocumentType) {
        // This is the key the caller passed to createInstance; the !! throws if the arguments lack
        // it.
        val resultKey = requireArguments().getString(KEY_RESULT)!!
        parentFragmentManager.setFragmentResult(
            resultKey,
            bundleOf(KEY_DOCUMENT_SELECTION_RESULT to DocumentSelectionResult(documentType, countryCode))
        )
    }

    /**
     * Written as two enum names in a fixed order, type then country, which createFromParcel reads
     * back in the same order through valueOf.
     */
    class DocumentSelectionResult(
        val documentType: DocumentType,
        val countryCode: CountryCode
    ) : Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(documentType.name)
            parcel.writeString(countryCode.name)
        }

        companion object CREATOR : Parcelable.Creator<DocumentSelectionResult> {
            override fun createFromParcel(parcel: Parcel) = DocumentSelectionResult(
                documentType = DocumentType.valueOf(parcel.readString()!!),
                countryCode = CountryCode.valueOf(parcel.readString()!!)
            )

            override fun newArray(size: Int) = arrayOfNulls<DocumentSelectionResult>(size)
        }
    }

    companion object {
        private const val KEY_SELECTED_COUNTRY = "key_selected_country"
        private const val KEY_DOCUMENT_TYPES = "key_document_types"
        private const val KEY_RESULT = "key_result"
        private const val KEY_DOCUMENT_SELECTION_RESULT = "document_selection_result"

        @JvmStatic
        fun createInstance(
            resultKey: String,
            selectedCountryCode: CountryCode,
            displayedDocumentTypes: List<DocumentType>
        ) = DocumentSelectionFragment().apply {
            arguments = bundleOf(
                KEY_RESULT to resultKey,
                KEY_DOCUMENT_TYPES to displayedDocumentTypes,
                KEY_SELECTED_COUNTRY to selectedCountryCode
            )
        }

        /**
         * requireNotNull throws IllegalArgumentException when the bundle holds nothing under the
         * key; the cast throws if a different Parcelable is stored there.
         */
        fun getResult(bundle: Bundle): DocumentSelectionResult = requireNotNull(
            bundle.getParcelable<Parcelable>(KEY_DOCUMENT_SELECTION_RESULT)
        ) as DocumentSelectionResult
    }
}

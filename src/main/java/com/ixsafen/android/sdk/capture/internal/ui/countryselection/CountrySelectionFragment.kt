/*
 * Lists countries by native name and reports the tapped one to the parent fragment manager as a
 * fragment result. The list is computed once, on first use in onViewCreated. The adapter shows it
 * in the same order, so a list position indexes it directly.
 */
package com.ixsafen.android.sdk.capture.internal.ui.countryselection

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.core.os.bundleOf
import androidx.fragment.app.ListFragment
import com.ixsafen.android.sdk.capture.common.SdkController
import com.ixsafen.android.sdk.capture.utils.CountryCode

/**
 * Lists the countries that have supported documents (every country when none are stored); a tap
 * sets the fragment result [RESULT_KEY] with the country under [KEY_COUNTRY_CODE].
 */
internal class CountrySelectionFragment : ListFragment() {

    /**
     * getSdkComponent builds the component from the current baseUrl if none exists yet. An empty
     * supported documents map yields every CountryCode.
     */
    private val countries by lazy {
        SdkController.getInstance().getSdkComponent().supportedDocumentsRepository.supportedDocuments.keys
            .ifEmpty { CountryCode.values().toSet() }
            .sortedBy { it.nativeName }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listAdapter = ArrayAdapter(view.context, android.R.layout.simple_list_item_1, countries.map { it.nativeName })
    }

    /**
     * The fragment only reports the tap; whoever listens on RESULT_KEY decides what happens next.
     */
    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) =
        parentFragmentManager.setFragmentResult(RESULT_KEY, bundleOf(KEY_COUNTRY_CODE to countries[position]))

    companion object {
        const val RESULT_KEY = "country_selection"
        const val KEY_COUNTRY_CODE = "country_code"
    }
}

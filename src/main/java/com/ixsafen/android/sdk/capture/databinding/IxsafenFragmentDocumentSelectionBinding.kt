/*
 * Looks up the four document type buttons of the selection layout once, when bind is called.
 */
package com.ixsafen.android.sdk.capture.databinding

import android.view.View
import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.ui.widget.Button

/** View binding of layout/ixsafen_fragment_document_selection. */
internal class IxsafenFragmentDocumentSelectionBinding private constructor(view: View) {
    /**
     * A missing id fails here. The null from findViewById is assigned to a non-null property, so
     * Kotlin throws a NullPointerException.
     */
    val passport: Button = view.findViewById(R.id.passport)
    val drivingLicence: Button = view.findViewById(R.id.drivingLicence)
    val identityCard: Button = view.findViewById(R.id.identityCard)
    val residencePermit: Button = view.findViewById(R.id.residencePermit)

    companion object {
        @JvmStatic
        fun bind(view: View) = IxsafenFragmentDocumentSelectionBinding(view)
    }
}

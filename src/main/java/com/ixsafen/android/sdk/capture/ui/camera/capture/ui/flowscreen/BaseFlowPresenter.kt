/*
 * Decides whether a capture step's folded document gets dedicated handling. Only folded driving
 * licences from FR or DE and folded national identity cards from IT or ZA qualify, the same cases
 * that get special overlays in BaseCaptureFragment.
 */
package com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen

import com.ixsafen.android.sdk.capture.DocumentFormat
import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.flow.CaptureStepDataBundle
import com.ixsafen.android.sdk.capture.utils.CountryCode

internal open class BaseFlowPresenter {

    private fun isFoldedDocumentSupported(documentType: DocumentType?, countryCode: CountryCode?): Boolean =
        when {
            DocumentType.DRIVING_LICENCE == documentType && countryCode in listOf(CountryCode.FR, CountryCode.DE) -> true
            DocumentType.NATIONAL_IDENTITY_CARD == documentType && countryCode in listOf(CountryCode.IT, CountryCode.ZA) -> true
            else -> false
        }

    protected fun CaptureStepDataBundle.isFoldedDocumentSupported(): Boolean {
        // The format test runs first, so non-folded documents return false without the type and
        // country check.
        return documentFormat == DocumentFormat.FOLDED && isFoldedDocumentSupported(documentType, countryCode)
    }

}

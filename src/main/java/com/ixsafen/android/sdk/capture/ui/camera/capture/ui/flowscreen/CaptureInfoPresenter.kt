package com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen

import com.ixsafen.android.sdk.capture.DocumentFormat
import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.flow.CaptureStepDataBundle
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.DocumentOverlay
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.ScreenConfig
import com.ixsafen.android.sdk.capture.ui.model.DocumentUITextModelMapper

/**
 * Chooses the intro screen's overlay picture and texts, and asks once for the format of a
 * document that comes both as a card and folded.
 */
internal class CaptureInfoPresenter : BaseFlowPresenter() {

    interface View {
        fun showDocumentFormatDialog(documentType: DocumentType)
    }

    private lateinit var view: View
    /**
     * The format dialog shows at most once per presenter, however often the overlay is asked for.
     */
    private var formatAsked = false

    fun setup(view: View) {
        this.view = view
    }

    fun getDocumentOverlay(documentOverlay: DocumentOverlay, metaData: CaptureStepDataBundle): Int? =
        when (documentOverlay) {
            is DocumentOverlay.Hardcoded -> documentOverlay.drawableResId
            DocumentOverlay.None -> null
            DocumentOverlay.Auto -> {
                // Tested with the format forced to FOLDED, so the question is whether the type can
                // be folded at all, whatever format is set now.
                if (!formatAsked && metaData.copy(documentFormat = DocumentFormat.FOLDED).isFoldedDocumentSupported()) {
                    formatAsked = true
                    view.showDocumentFormatDialog(metaData.documentType!!)
                }
                when {
                    // Passports and visas take their own picture whatever their format.
                    metaData.documentType in listOf(DocumentType.PASSPORT, DocumentType.VISA) -> R.drawable.ixsafen_passport_overlay
                    // Any format other than FOLDED, or none yet, takes the card picture.
                    metaData.documentFormat == DocumentFormat.FOLDED -> R.drawable.ixsafen_folded_document
                    else -> R.drawable.ixsafen_plastic_card
                }
            }
        }

    /** Folded documents take the alternative text where the step has one. */
    fun getMainTextResId(screenConfig: ScreenConfig.CaptureInfo): Int =
        if (screenConfig.metaData.isFoldedDocumentSupported()) {
            // Falls back to the main text when the step has no alternative.
            screenConfig.mainAlternativeStringResId ?: screenConfig.mainStringResId
        } else {
            screenConfig.mainStringResId
        }

    fun getSecondaryTextResId(screenConfig: ScreenConfig.CaptureInfo): Int? =
        if (screenConfig.metaData.isFoldedDocumentSupported()) {
            // No fallback here: without an alternative the secondary text is null.
            screenConfig.secondaryAlternativeStringResId
        } else {
            screenConfig.secondaryStringResId
        }

    /**
     * A folded document's title, which the flow's own title rule leaves without the country;
     * other documents keep the title the flow gave their step.
     */
    fun getToolbarTitle(screenConfig: ScreenConfig.CaptureInfo): Int? =
        screenConfig.metaData.takeIf { it.documentFormat == DocumentFormat.FOLDED }?.run {
            // Null when there is no document type or the mapper has no model for it.
            with(DocumentUITextModelMapper) { documentType?.toDocumentUIModel(documentFormat, countryCode)?.uppercaseLabel }
        }
}

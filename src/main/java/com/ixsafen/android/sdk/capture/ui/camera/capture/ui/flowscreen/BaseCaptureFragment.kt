/*
 * Picks an overlay layout from a capture step's document data, inflates it into the container a
 * subclass supplies, and registers the fragment as the overlay's listener. Subclasses must set
 * overlayContainer before calling attachOverlay, and onDestroyView detaches the listener again.
 * Two helpers position views against the overlay: one pushes a container down by a given offset,
 * and one sizes and places an ImageView over a rectangle.
 */
package com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen

import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.ixsafen.android.sdk.capture.DocumentFormat
import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.ui.CaptureType
import com.ixsafen.android.sdk.capture.ui.camera.OverlayView
import com.ixsafen.android.sdk.capture.ui.camera.OverlayView.Listener
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.ScreenConfig
import com.ixsafen.android.sdk.capture.utils.CountryCode
import com.ixsafen.android.sdk.capture.utils.changeLayoutParams
import com.ixsafen.android.sdk.capture.utils.dimen
import com.ixsafen.android.sdk.capture.utils.toVisible
import kotlin.math.roundToInt

internal abstract class BaseCaptureFragment : FlowFragment(), Listener {

    /**
     * Null until attachOverlay runs. It is kept so that onDestroyView can detach the listener.
     */
    private var overlayView: OverlayView? = null

    /**
     * Must be initialized before attachOverlay, which clears it and adds the overlay to it.
     */
    abstract val overlayContainer: ViewGroup

    override fun onDestroyView() {
        // Stops the overlay from calling back into this fragment once its view is being torn down.
        overlayView?.setListener(null)
        super.onDestroyView()
    }

    protected fun attachOverlay(config: ScreenConfig) {
        // Clears earlier children so that repeated calls leave only one overlay in the container.
        overlayContainer.removeAllViews()

        // documentType must be non-null here, because the !! throws otherwise.
        overlayView = inflateOverlayView(
            captureType = config.documentData.captureType,
            documentType = config.documentData.documentType!!,
            documentFormat = config.documentData.documentFormat,
            documentCountryCode = config.documentData.countryCode
        ).apply {
            setUp(config.documentData.captureType, listener = this@BaseCaptureFragment)
            setColorOutsideOverlay(ContextCompat.getColor(requireContext(), R.color.ixsafen_camera_blur), false)
        }

        overlayContainer.addView(overlayView)
    }

    protected fun setBottomContainerMargin(containerView: View, margin: Float) {
        val finalMargin = (margin + dimen(requireContext(), R.dimen.ixsafen_capture_instructions_outer_margin)).roundToInt()
        containerView.changeLayoutParams {
            // The cast requires the container to live in a RelativeLayout. Only the top margin
            // changes; the other three are kept.
            val params = it as RelativeLayout.LayoutParams
            params.setMargins(params.leftMargin, finalMargin, params.rightMargin, params.bottomMargin)
        }
    }

    private fun inflateOverlayView(
            captureType: CaptureType,
            documentType: DocumentType,
            documentFormat: DocumentFormat,
            documentCountryCode: CountryCode?
    ): OverlayView {
        val overlay = findOverlay(captureType, documentType, documentFormat, documentCountryCode)
        // Inflated with attachToRoot false, so the parent's layout params apply but the view is
        // not added; attachOverlay adds it.
        return layoutInflater.inflate(overlay, overlayContainer, false) as OverlayView
    }

    private fun findOverlay(
            captureType: CaptureType,
            docType: DocumentType,
            docFormat: DocumentFormat,
            countryCode: CountryCode?
    ): Int {
        val foldedDrivingLicense = isFoldedDrivingLicense(docFormat, docType)
        val foldedId = isFoldedId(docFormat, docType)

        // Covers the three CaptureType values; only DOCUMENT looks at type, format and country.
        return when (captureType) {
            CaptureType.DOCUMENT ->  when {
                // Checked first, so passports and visas get this overlay whatever their format or
                // country. For example, a folded licence from FR gets the French layout, a folded
                // licence from IT falls to the generic one, and a folded ID from ZA shares the
                // Italian ID layout.
                docType in listOf(DocumentType.PASSPORT, DocumentType.VISA) -> R.layout.ixsafen_view_overlay_passport
                foldedDrivingLicense && countryCode == CountryCode.FR -> R.layout.ixsafen_view_overlay_french_dl
                foldedDrivingLicense && countryCode == CountryCode.DE -> R.layout.ixsafen_view_overlay_german_dl
                (foldedId && countryCode == CountryCode.IT) ||
                        (foldedId && countryCode == CountryCode.ZA) -> R.layout.ixsafen_view_overlay_italian_id
                else -> R.layout.ixsafen_view_overlay_document
            }
            CaptureType.FACE -> R.layout.ixsafen_view_overlay_face
            CaptureType.VIDEO -> R.layout.ixsafen_view_overlay_video
        }
    }

    /**
     * A null docType never equals DRIVING_LICENCE, so this gives false.
     */
    private fun isFoldedDrivingLicense(docFormat: DocumentFormat, docType: DocumentType?) =
        DocumentFormat.FOLDED == docFormat && DocumentType.DRIVING_LICENCE == docType

    private fun isFoldedId(docFormat: DocumentFormat, docType: DocumentType?) =
        DocumentFormat.FOLDED == docFormat && DocumentType.NATIONAL_IDENTITY_CARD == docType

    protected fun ImageView.showOverlay(
            @DrawableRes overlayDrawableResId: Int,
            rect: RectF
    ) {
        // Size is the rect's width and height truncated to ints. The left inset is reused as the
        // right margin and the bottom margin is 0. E.g. rect (20, 100, 300, 280) gives 280×180
        // with margins 20, 100, 20, 0.
        this.layoutParams = RelativeLayout.LayoutParams(rect.width().toInt(), rect.height().toInt()).apply {
            val margin = rect.left.toInt()
            setMargins(margin, rect.top.toInt(), margin, 0)
        }
        setImageResource(overlayDrawableResId)

        // Shown only after size and image are set, so it never appears at a stale size.
        toVisible()
    }

}

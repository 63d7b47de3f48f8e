/*
 * Runs one info step of a capture flow: a document overlay with main and secondary texts, one
 * action button, and a card-or-folded format choice for ID cards and driving licences. onCreate
 * injects the presenter and reads the screen config, which onCreateView needs to attach the
 * overlay. When the overlay reports its metrics, onOverlayMetrics places the texts, draws the
 * overlay image and forwards a toolbar title. Picking a format rebuilds the metadata, refreshes
 * the texts, clears the stored metrics and reattaches the overlay so that pass runs again.
 */
package com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixsafen.android.sdk.capture.DocumentFormat
import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.common.SdkController
import com.ixsafen.android.sdk.capture.flow.CaptureStepDataBundle
import com.ixsafen.android.sdk.capture.ui.camera.OverlayMetrics
import com.ixsafen.android.sdk.capture.ui.camera.OverlayTextView
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.ScreenConfig
import com.ixsafen.android.sdk.capture.ui.widget.Button
import com.ixsafen.android.sdk.capture.utils.Visibility
import com.ixsafen.android.sdk.capture.utils.getVectorDrawable
import com.ixsafen.android.sdk.capture.utils.toVisible
import java.lang.ref.WeakReference
import javax.inject.Inject

/**
 * Step events go to the listener through a weak reference, so they are dropped once the reference
 * is cleared or collected.
 */
internal class CaptureInfoFragment : BaseCaptureFragment(), CaptureInfoPresenter.View {

    /** Listener notified about actions on this info step */
    private var infoActionListener: WeakReference<CaptureInfoStepActionListener>? = null

    /** Presenter of this screen */
    @Inject lateinit var presenter: CaptureInfoPresenter

    /** Holds the configs for current screen */
    private lateinit var screenConfig: ScreenConfig.CaptureInfo

    /**
     * Inflated by the base class; the layout must contain frameOverlayContainer,
     * overlayTextContainer, documentOverlay and btnAction, which are looked up by id below.
     */
    override val layoutId: Int
        get() = R.layout.ixsafen_fragment_flow_capture_info

    /**
     * Set in onCreateView before attachOverlay runs, so reading overlayContainer earlier would
     * throw.
     */
    private lateinit var contentContainer: FrameLayout

    override val overlayContainer: FrameLayout
        get() = contentContainer

    /**
     * Last metrics handled; null means none has arrived yet or they were reset after a format
     * change.
     */
    private var overlayMetrics: OverlayMetrics? = null

    /** Shows if document format dialog is currently showed */
    private var isDocumentFormatDialogVisible: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first, because setup reads the lateinit presenter.
        SdkController.getInstance().getSdkComponent().inject(this)
        presenter.setup(this)
        // If no config is stored, screenConfig stays uninitialized and the first later use throws.
        getScreenConfig<ScreenConfig.CaptureInfo>()?.let {
            screenConfig = it
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = super.onCreateView(inflater, container, savedInstanceState)!!.also {
        // Located before attachOverlay because overlayContainer returns this field.
        contentContainer = it.findViewById(R.id.frameOverlayContainer)
        attachOverlay(screenConfig)
    }

    override fun onDestroy() {
        // Clearing the reference silences any callback that fires after destruction.
        infoActionListener?.clear()
        super.onDestroy()
    }

    override fun onOverlayMetrics(overlayMetrics: OverlayMetrics) {
        // Avoid running twice for the same metrics
        if (overlayMetrics == this.overlayMetrics) return
        val visibleRect = overlayMetrics.visibleCaptureRect
        this@CaptureInfoFragment.overlayMetrics = overlayMetrics

        // The text container's bottom margin follows the bottom edge of the visible capture rect.
        setBottomContainerMargin(requireView()
            .findViewById<View>(R.id.overlayTextContainer),
            visibleRect.bottom)

        // With no overlay from the presenter, texts, image and title are skipped, but the text
        // container is still made visible below.
        presenter.getDocumentOverlay(screenConfig.documentOverlay, screenConfig.metaData)?.let {
            requireView()
                .findViewById<OverlayTextView>(R.id.overlayTextContainer)
                .setMainText(presenter.getMainTextResId(screenConfig))

            // A step with no secondary text hides that line instead of showing stale text.
            presenter.getSecondaryTextResId(screenConfig)?.let { secondaryText ->
                requireView()
                    .findViewById<OverlayTextView>(R.id.overlayTextContainer)
                    .setSecondaryText(secondaryText)
            } ?: requireView().findViewById<OverlayTextView>(R.id.overlayTextContainer).setSecondaryTextVisibility(Visibility.GONE)

            requireView()
                .findViewById<ImageView>(R.id.documentOverlay)
                .showOverlay(it, overlayMetrics.visibleCaptureRect)

            // The title is forwarded only when the presenter returns one for this config.
            presenter.getToolbarTitle(screenConfig)?.let { toolbarTitle ->
                infoActionListener?.get()?.onInfoStepToolbarTitle(toolbarTitle)
            }
        }

        requireView().findViewById<OverlayTextView>(R.id.overlayTextContainer).toVisible()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Label comes from the config's string resource.
        requireView().findViewById<Button>(R.id.btnAction).apply {
            text = getString(screenConfig.buttonStringResId)
        }

        requireView().findViewById<Button>(R.id.btnAction).setOnClickListener {
            // The step id is read from the arguments on each click; the not-null assertion throws
            // if it is missing.
            infoActionListener?.get()?.onInfoStepAction(arguments?.getString(KEY_FLOW_STEP_ID)!!)
        }
    }

    /** Facilitates to set the info listener */
    fun setInfoActionListener(captureInfoListener: CaptureInfoStepActionListener) {
        infoActionListener = WeakReference(captureInfoListener)
    }

    /** Handle showing document format selection dialog */
    override fun showDocumentFormatDialog(documentType: DocumentType) {
        // Stops a second dialog from stacking while one is open; the flag is reset only in
        // onDocumentFormatSelected.
        if (isDocumentFormatDialogVisible) return
        isDocumentFormatDialogVisible = true
        // Only ID cards and driving licences get a title; any other type throws.
        val titleId = when (documentType) {
            DocumentType.NATIONAL_IDENTITY_CARD -> R.string.ixsafen_doc_capture_prompt_title_id
            DocumentType.DRIVING_LICENCE -> R.string.ixsafen_doc_capture_prompt_title_license
            else -> throw IllegalStateException(
                "showDocumentFormatDialog() shouldn't be showed for this $documentType"
            )
        }

        val icCard = getVectorDrawable(requireContext(), R.drawable.ixsafen_plastic_card)
        val icFoldedDocument = getVectorDrawable(requireContext(), R.drawable.ixsafen_folded_document)

        val bottomSheetDialog = BottomSheetDialog(requireContext()).apply dialog@{
            setContentView(R.layout.ixsafen_view_document_format_selection)
            findViewById<TextView>(R.id.title)!!.setText(titleId)
            findViewById<TextView>(R.id.cardFormat)!!.apply {
                setCompoundDrawablesWithIntrinsicBounds(icCard, null, null, null)
                setOnClickListener { onDocumentFormatSelected(this@dialog, DocumentFormat.CARD) }
            }
            findViewById<TextView>(R.id.foldedFormat)!!.apply {
                setCompoundDrawablesWithIntrinsicBounds(icFoldedDocument, null, null, null)
                setOnClickListener { onDocumentFormatSelected(this@dialog, DocumentFormat.FOLDED) }
            }
            // Cancelling counts as choosing CARD, so the flag is reset and metadata still updated.
            setOnCancelListener { onDocumentFormatSelected(this@dialog, DocumentFormat.CARD) }
        }
        bottomSheetDialog.show()
    }

    private fun onDocumentFormatSelected(dialog: Dialog, documentFormat: DocumentFormat) {
        // Without metrics the metadata is left unchanged, yet the flag is reset and the dialog
        // closed.
        overlayMetrics?.let { overlayMetrics ->
            val newMetaData = CaptureStepDataBundle(
                documentType = screenConfig.metaData.documentType,
                countryCode = screenConfig.metaData.countryCode,
                captureType = screenConfig.metaData.captureType,
                captureVariant = screenConfig.metaData.captureVariant,
                docSide = screenConfig.metaData.docSide,
                documentFormat = documentFormat
            )

            // Every field of the old metadata is copied except the format, and the one new bundle
            // is stored as both metaData and documentData.
            screenConfig.metaData = newMetaData
            screenConfig.documentData = newMetaData

            requireView().findViewById<OverlayTextView>(R.id.overlayTextContainer).setMainText(
                presenter.getMainTextResId(screenConfig)
            )

            presenter.getSecondaryTextResId(screenConfig)?.let {
                requireView().findViewById<OverlayTextView>(R.id.overlayTextContainer)
                    .setSecondaryText(it)

            } ?: requireView()
                .findViewById<OverlayTextView>(R.id.overlayTextContainer)
                .setSecondaryTextVisibility(Visibility.GONE)

            // The new overlay reports its metrics again, so texts, overlay and title follow the format.
            this.overlayMetrics = null
            attachOverlay(screenConfig)

            // The listener receives the same bundle the screen now uses.
            infoActionListener?.get()?.onMetaDataEnriched(newMetaData)
        }
        isDocumentFormatDialogVisible = false
        dialog.dismiss()
    }

    companion object {

        /**
         * Arguments are built by newBundle from the step tag and config; onCreate reads the config
         * back, and the button click reads the step id.
         */
        internal fun newInstance(stepTag: String, config: ScreenConfig.CaptureInfo) = CaptureInfoFragment()
            .apply {
                arguments = newBundle(stepTag, config)
            }
    }
}

/*
 * Resolves the flow for an Intent by reading its document data bundle and rejecting a bundle that
 * has no capture variant. Otherwise it always returns a DocumentLivenessFlow wired with the
 * injected capture flow, liveness service and end callback.
 */
package com.ixsafen.android.sdk.capture.ui.camera.capture.flow

import android.content.Intent

import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.CaptureFlow
import com.ixsafen.android.sdk.capture.ui.camera.document.liveness.DocumentLivenessService
import com.ixsafen.android.sdk.capture.ui.camera.util.IntentHelper

internal class FlowFinderImpl(
        private val captureFlow: CaptureFlow,
        private val livenessService: DocumentLivenessService,
        private val onFlowEndAction: (Int, Intent) -> Unit
) : FlowFinder {

    override fun findFlow(intent: Intent): BaseFlow {
        val documentDataBundle = IntentHelper.getDocumentDataBundle(intent)
        // The variant is only checked for presence and never used to choose a flow; when it is
        // missing, an IllegalStateException is thrown instead of a flow being returned.
        if (documentDataBundle.captureVariant == null) {
            throw IllegalStateException("capture variant must passed to FlowFinder")
        }

        return DocumentLivenessFlow(
                captureFlow,
                documentDataBundle,
                livenessService,
                onFlowEndAction
        )
    }
}

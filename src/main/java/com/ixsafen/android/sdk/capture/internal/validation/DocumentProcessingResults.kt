package com.ixsafen.android.sdk.capture.internal.validation

import com.ixsafen.android.sdk.capture.edge_detector.EdgeDetectionResults

/** What the document detector found in one camera frame; a check that did not run found nothing. */
internal data class DocumentProcessingResults(
    val glareResults: GlareResults = GlareResults(),
    val barcodeResults: BarcodeResults = BarcodeResults(),
    val edgeDetectionResults: EdgeDetectionResults = EdgeDetectionResults(),
    val isValidDocumentImage: Boolean = false,
) {
    /**
     * wasExecuted tells a skipped check apart from one that ran and found nothing; hasGlare alone
     * cannot.
     */
    data class GlareResults(val wasExecuted: Boolean = false, val hasGlare: Boolean = false)

    data class BarcodeResults(val wasExecuted: Boolean = false, val hasBarcode: Boolean = false)
}

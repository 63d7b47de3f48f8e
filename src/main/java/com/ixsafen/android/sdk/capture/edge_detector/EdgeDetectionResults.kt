package com.ixsafen.android.sdk.capture.edge_detector

/** Which edges of the document the detector found in the capture area. */
data class EdgeDetectionResults(
    val top: Boolean = false,
    val right: Boolean = false,
    val bottom: Boolean = false,
    val left: Boolean = false,
) {
    /**
     * True when at least one edge was found; all are false by default.
     */
    fun hasAny() = top || right || bottom || left
}

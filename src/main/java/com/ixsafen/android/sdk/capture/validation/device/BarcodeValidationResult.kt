package com.ixsafen.android.sdk.capture.validation.device

/** The text read from a document's barcode, if any, and whether the frame passes the check. */
data class BarcodeValidationResult(val value: String? = null, val valid: Boolean)

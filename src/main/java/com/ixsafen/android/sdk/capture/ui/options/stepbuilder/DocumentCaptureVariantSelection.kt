/*
 * Lets a step builder choose a document capture variant, returning the builder type T for
 * chaining.
 */
package com.ixsafen.android.sdk.capture.ui.options.stepbuilder

import com.ixsafen.android.sdk.capture.ui.options.document.DocumentCaptureVariant

internal interface DocumentCaptureVariantSelection<T : BaseDocumentCaptureScreenStepBuilder> {
    fun withCaptureVariant(captureVariant: DocumentCaptureVariant): T
}

package com.ixsafen.android.sdk.capture.ui.options.stepbuilder

/** Base of the builders of a document capture screen step, which choose its capture variant. */
internal abstract class BaseDocumentCaptureScreenStepBuilder

package capture.flow

import com.ixsafen.android.sdk.capture.internal.ui.countryselection.SupportedDocumentsRepository

/** The document upload task stores its supported documents where document selection reads them. */
internal typealias WorkflowSupportedDocumentsStore = SupportedDocumentsRepository

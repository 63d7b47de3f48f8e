/*
 * Stores the SDK config and the document data bundle as Serializable extras under fixed keys, and
 * reads them back with a cast. Reading from an intent that lacks an extra throws instead of
 * returning null. The put methods return the same intent so calls can be chained.
 */
package com.ixsafen.android.sdk.capture.ui.camera.util

import android.content.Intent
import com.ixsafen.android.sdk.capture.IxsafenConfig
import com.ixsafen.android.sdk.capture.flow.CaptureStepDataBundle

private const val KEY_IXSAFEN_CONFIG = "ixsafen_config"
private const val KEY_DOCUMENT_DATA_BUNDLE = "document_data_bundle"

/** Puts the capture screens' settings and document into their intent, and reads them back. */
internal object IntentHelper {

    fun putIxsafenConfig(intent: Intent, ixsafenConfig: IxsafenConfig): Intent =
        intent.putExtra(KEY_IXSAFEN_CONFIG, ixsafenConfig)

    fun getIxsafenConfig(intent: Intent) = intent.getSerializableExtra(KEY_IXSAFEN_CONFIG) as IxsafenConfig

    fun putCaptureStepDataBundle(intent: Intent, dataBundle: CaptureStepDataBundle): Intent =
        intent.putExtra(KEY_DOCUMENT_DATA_BUNDLE, dataBundle)

    fun getDocumentDataBundle(intent: Intent) = intent.getSerializableExtra(KEY_DOCUMENT_DATA_BUNDLE) as CaptureStepDataBundle
}

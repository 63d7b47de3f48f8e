/*
 * Pairs a toolbar title resource ID with an optional subtitle string.
 */
package com.ixsafen.android.sdk.capture.ui.camera.capture.flow

internal data class ToolbarConfig(
    val titleResId: Int,
    val subtitle: String? = null
)

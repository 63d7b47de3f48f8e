@file:JvmName("FlowFragmentKt")

package com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen

/**
 * Bundle keys shared by every flow fragment and its newBundle.
 */
const val KEY_FLOW_STEP_ID = "KEY_FLOW_STEP_ID"

const val KEY_SCREEN_CONFIG = "KEY_SCREEN_CONFIG"

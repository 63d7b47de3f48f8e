/*
 * Base class for flow screens. Each subclass supplies a layout id, which onCreateView inflates.
 * newBundle packs a step id and a Parcelable screen config into the arguments, and getScreenConfig
 * reads the config back.
 */
package com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixsafen.android.sdk.capture.ui.PageFragment
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.ScreenConfig

internal abstract class FlowFragment : PageFragment() {

    abstract val layoutId: Int

    /**
     * Returns null when there are no arguments or no config is stored.
     */
    protected fun <T> getScreenConfig(): T? where T : ScreenConfig, T : Parcelable =
        arguments?.getParcelable<T>(KEY_SCREEN_CONFIG)

    /**
     * Both keys are written together, so subclasses can read the step id and the config from the
     * same arguments.
     */
    protected fun <T> newBundle(stepId: String, config: T): Bundle where T : ScreenConfig, T : Parcelable =
        Bundle().apply {
            putString(KEY_FLOW_STEP_ID, stepId)
            putParcelable(KEY_SCREEN_CONFIG, config)
        }

    /**
     * attachToRoot is false because the fragment manager attaches the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)
}

/**
 * Public keys, also read directly by subclasses such as InfoFragment and CaptureResultFragment.
 */
const val KEY_FLOW_STEP_ID = "KEY_FLOW_STEP_ID"

const val KEY_SCREEN_CONFIG = "KEY_SCREEN_CONFIG"

/*
 * Info step screen that shows an icon, a text and two labeled buttons taken from a
 * ScreenConfig.Info in its arguments. Confirm and discard are reported with the step id to a
 * weakly held InfoStepActionListener. If the listener has been collected, clicks are ignored.
 */
package com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.ui.camera.capture.flow.ScreenConfig
import com.ixsafen.android.sdk.capture.ui.widget.Button
import java.lang.ref.WeakReference

internal class InfoFragment : FlowFragment() {

    override val layoutId: Int
        get() = R.layout.ixsafen_fragment_flow_info

    private var infoActionListener: WeakReference<InfoStepActionListener>? = null
    private val checkIcon: ImageView get() = requireView().findViewById(R.id.checkIcon)
    private val infoText: TextView get() = requireView().findViewById(R.id.infoText)
    private val btnConfirm: Button get() = requireView().findViewById(R.id.btnConfirm)
    private val btnDiscard: Button get() = requireView().findViewById(R.id.btnDiscard)

    fun setInfoActionListener(infoListener: InfoStepActionListener) {
        infoActionListener = WeakReference(infoListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When no config is stored, this block is skipped and the layout's default icon, text and
        // labels stay, but the buttons below are still wired.
        arguments?.getParcelable<ScreenConfig.Info>(KEY_SCREEN_CONFIG)?.run {
            checkIcon.setImageResource(iconResId)
            infoText.setText(infoStringResId)
            btnConfirm.text = getString(confirmButtonResId)
            btnDiscard.text = getString(discardButtonResId)
        }
        // The non-null assertion depends on the arguments having come from newInstance, which
        // always stores the step id.
        btnConfirm.setOnClickListener {
            infoActionListener?.get()?.onInfoStepConfirmAction(
                arguments?.getString(
                    KEY_FLOW_STEP_ID
                )!!
            )
        }
        btnDiscard.setOnClickListener {
            infoActionListener?.get()?.onInfoStepDiscardAction(
                arguments?.getString(
                    KEY_FLOW_STEP_ID
                )!!
            )
        }
    }

    companion object {
        /**
         * Stores the step tag and config through newBundle, where onViewCreated and the click
         * handlers expect to find them.
         */
        fun newInstance(stepTag: String, config: ScreenConfig.Info) = InfoFragment().apply {
            arguments = newBundle(stepTag, config)
        }
    }
}

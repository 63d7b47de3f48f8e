/*
 * Shows a retry prompt. The screen packs its three texts into the fragment's arguments, and the
 * fragment reads them back when its view is created. A button click is reported as an empty
 * fragment result.
 */
package capture.flow

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.internal.navigation.Screen
import kotlinx.parcelize.Parcelize

/** The texts of the retry screen. */
@Parcelize
internal data class RetryWorkflowViewDescriptor(
    val titleText: String,
    val descriptionText: String,
    val buttonText: String,
) : Parcelable

internal data class RetryWorkflowScreen(val retryWorkflowViewDescriptor: RetryWorkflowViewDescriptor) : Screen {
    override fun createFragment(): Fragment = RetryWorkflowFragment().apply {
        // As a Parcelable in the arguments, the descriptor is kept when the system recreates the
        // fragment.
        arguments = bundleOf(RetryWorkflowFragment.KEY_DESCRIPTOR to retryWorkflowViewDescriptor)
    }
}

/** Shows the retry texts; its button sets the fragment result [RESULT_KEY] for the workflow screen. */
internal class RetryWorkflowFragment : Fragment(R.layout.ixsafen_fragment_retry_workflow) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // getParcelable without a class argument is deprecated from API 33, hence the suppression;
        // a missing descriptor throws on the next line.
        @Suppress("DEPRECATION")
        val descriptor = requireArguments().getParcelable<RetryWorkflowViewDescriptor>(KEY_DESCRIPTOR)!!
        view.findViewById<TextView>(R.id.title)!!.text = descriptor.titleText
        view.findViewById<TextView>(R.id.subtitle)!!.text = descriptor.descriptionText
        view.findViewById<Button>(R.id.primaryAction)!!.apply {
            text = descriptor.buttonText
            // Only a listener for RESULT_KEY on the parent fragment manager receives this; the
            // empty bundle means the click itself is the whole message.
            setOnClickListener { parentFragmentManager.setFragmentResult(RESULT_KEY, Bundle.EMPTY) }
        }
    }

    companion object {
        const val KEY_DESCRIPTOR = "retry_workflow_view_descriptor"
        const val RESULT_KEY = "retry_workflow_click"
    }
}

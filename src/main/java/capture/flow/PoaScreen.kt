/*
 * Opens the proof-of-address host screen, with a new fragment for each createFragment call.
 */
package capture.flow

import androidx.fragment.app.Fragment
import com.ixsafen.android.sdk.capture.internal.navigation.Screen
import com.ixsafen.android.sdk.capture.ui.proofOfAddress.host.PoaHostFragment

internal class PoaScreen : Screen {
    override fun createFragment(): Fragment = PoaHostFragment()
}

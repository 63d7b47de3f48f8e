/*
 * Swaps fragments in one container using synchronous transactions. navigateTo replaces the current
 * fragment with the screen's newly created one. backToRoot removes the current fragment and does
 * nothing when the container is empty.
 */
package com.ixsafen.android.sdk.capture.internal.navigation.navigator

import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import com.ixsafen.android.sdk.capture.internal.navigation.Screen

/** Shows screens as fragments in one container of an activity. */
internal class NavigationManager(
    private val fragmentManager: FragmentManager,
    @IdRes private val containerId: Int,
) {
    fun navigateTo(screen: Screen) {
        // Each call creates a new fragment, so no fragment instance is reused between navigations.
        fragmentManager.beginTransaction().replace(containerId, screen.createFragment()).commitNow()
    }

    fun backToRoot() {
        fragmentManager.findFragmentById(containerId)?.let {
            fragmentManager.beginTransaction().remove(it).commitNow()
        }
    }
}

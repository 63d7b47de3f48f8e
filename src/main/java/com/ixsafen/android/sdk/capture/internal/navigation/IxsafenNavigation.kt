package com.ixsafen.android.sdk.capture.internal.navigation

import com.ixsafen.android.sdk.capture.internal.navigation.navigator.NavigationManagerHolder
import com.ixsafen.android.sdk.capture.internal.util.SchedulersProvider

/** One navigation: the navigator that flows send commands to and the holder a screen attaches to. */
internal class IxsafenNavigation(schedulersProvider: SchedulersProvider) {
    val navigationManagerHolder = NavigationManagerHolder()
    /**
     * The navigator sends into this same holder, so commands reach whichever manager a screen
     * attaches.
     */
    val navigator = Navigator(navigationManagerHolder, schedulersProvider)
}

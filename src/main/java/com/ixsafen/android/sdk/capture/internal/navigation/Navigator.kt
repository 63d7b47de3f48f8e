package com.ixsafen.android.sdk.capture.internal.navigation

import com.ixsafen.android.sdk.capture.internal.navigation.navigator.NavigationManager
import com.ixsafen.android.sdk.capture.internal.navigation.navigator.NavigationManagerHolder
import com.ixsafen.android.sdk.capture.internal.util.SchedulersProvider

/** Takes navigation commands from any thread and runs them on the ui thread. */
internal class Navigator(
    private val navigationManagerHolder: NavigationManagerHolder,
    private val schedulersProvider: SchedulersProvider,
) {
    fun navigateTo(screen: Screen) = execute { it.navigateTo(screen) }

    /** Removes the task screen, so that the workflow screen itself shows again. */
    fun backToWorkflowRoot() = execute { it.backToRoot() }

    private fun execute(command: (NavigationManager) -> Unit) {
        // With the main-thread scheduler this is posted even from the ui thread, so the command
        // runs after the current call returns. Holder and fragments are only touched there.
        schedulersProvider.ui.scheduleDirect { navigationManagerHolder.execute(command) }
    }
}

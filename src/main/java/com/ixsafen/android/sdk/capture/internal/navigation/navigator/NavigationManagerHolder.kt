package com.ixsafen.android.sdk.capture.internal.navigation.navigator

/**
 * Holds the navigation manager of the resumed screen; commands that come while none is attached
 * wait for the next one.
 */
internal class NavigationManagerHolder {
    private val pendingCommands = mutableListOf<(NavigationManager) -> Unit>()

    var navigationManager: NavigationManager? = null
        set(value) {
            field = value
            if (value != null) {
                // Queued commands run in arrival order, then are cleared; setting null makes later
                // commands queue again.
                pendingCommands.forEach { it(value) }
                pendingCommands.clear()
            }
        }

    fun execute(command: (NavigationManager) -> Unit) {
        navigationManager?.let(command) ?: pendingCommands.add(command)
    }
}

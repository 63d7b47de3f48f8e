package capture.flow

import com.ixsafen.android.sdk.capture.internal.navigation.Navigator
import com.ixsafen.android.sdk.capture.internal.navigation.IxsafenNavigation
import com.ixsafen.android.sdk.capture.internal.navigation.navigator.NavigationManagerHolder
import com.ixsafen.android.sdk.capture.internal.util.SchedulersProvider

/**
 * Both providers read from the same IxsafenNavigation, so the holder and the navigator come from
 * one instance only when the caller passes the same object.
 */
internal object NavigationModule {
    fun createIxsafenNavigation(schedulersProvider: SchedulersProvider): IxsafenNavigation =
        IxsafenNavigation(schedulersProvider = schedulersProvider)

    fun provideNavigationManagerHolder(
        ixsafenNavigation: IxsafenNavigation
    ): NavigationManagerHolder = ixsafenNavigation.navigationManagerHolder

    fun provideNavigator(ixsafenNavigation: IxsafenNavigation): Navigator = ixsafenNavigation.navigator
}

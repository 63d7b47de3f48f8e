package com.ixsafen.android.sdk.capture.internal.navigation

import androidx.fragment.app.Fragment

/** A screen that the navigator can show: it makes its fragment. */
internal interface Screen {
    /**
     * Called on each navigateTo, on the ui thread.
     */
    fun createFragment(): Fragment
}

package com.ixsafen.android.sdk.capture.utils.listeners

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** Gives the activity the action bar's title when a screen starts, so accessibility reads it out. */
internal class ActivityTitleSetterFragmentLifecycleCallbacks : FragmentManager.FragmentLifecycleCallbacks() {

    /**
     * Runs on every fragment start. When the action bar has no title, the activity title stays as
     * it was.
     */
    override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
        (f.activity as? AppCompatActivity)?.run { supportActionBar?.title?.let { title = it } }
    }
}

package com.ixsafen.android.sdk.capture.ui

import android.os.Bundle
import com.ixsafen.android.sdk.capture.R

/** An SDK activity with an action bar, to host the screens under test. */
internal class TestHostActivity : IxsafenActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so that the action bar comes from this theme.
        setTheme(R.style.Theme_MaterialComponents_Light_DarkActionBar)
        super.onCreate(savedInstanceState)
    }
}

package com.ixsafen.android.sdk.capture.ui

import androidx.fragment.app.Fragment

/** A screen of the SDK shown inside one of its activities. */
internal abstract class PageFragment : Fragment()

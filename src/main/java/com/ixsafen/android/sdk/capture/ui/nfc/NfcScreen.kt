package com.ixsafen.android.sdk.capture.ui.nfc

import android.os.Parcelable
import androidx.fragment.app.Fragment

/** A screen of the NFC flow, shown by [NfcHostFragment]. */
internal interface NfcScreen : Parcelable {
    /**
     * Parcelable so the screen fits in the host's arguments. It is called only when the host has
     * no saved state.
     */
    fun createFragment(): Fragment
}

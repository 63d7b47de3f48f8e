package com.ixsafen.android.sdk.capture.flow

/** Whether the document capture may go on to read the document's NFC chip. */
data class NfcArguments(val nfcFeatureEnabled: Boolean)

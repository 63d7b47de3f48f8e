package com.ixsafen.android.sdk.capture.ui.nfc.model

/** What the backend asks of an NFC read of a document's chip. */
internal class NfcProperties

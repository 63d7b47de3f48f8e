// Stand-in for reading a document's NFC chip, which is a device: there is no NFC hardware here, so
// a read finds no chip data and ends at once, and the document flow goes on as after a read.
package com.ixsafen.android.sdk.capture.ui.nfc.scan

import com.ixsafen.android.sdk.capture.ui.nfc.model.NfcProperties
import io.reactivex.rxjava3.core.Completable

internal class NfcChipReader {
    fun read(nfcProperties: NfcProperties): Completable = Completable.complete()
}

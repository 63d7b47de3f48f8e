/*
 * Describes the NFC select step as a Parcelable screen that builds its fragment for the stored
 * document type. The parcel holds an int flag, 0 for null or 1, and after a 1 the enum's name.
 * Creator reads these back in the same order.
 */
package com.ixsafen.android.sdk.capture.ui.nfc

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.ixsafen.android.sdk.capture.DocumentType

internal data class NfcSelectScreen(private val documentType: DocumentType?) : NfcScreen {

    override fun createFragment(): Fragment = NfcSelectFragment.createInstance(documentType)

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The flag comes first so the reader knows whether a name string follows.
        if (documentType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(documentType.name)
        }
    }

    class Creator : Parcelable.Creator<NfcSelectScreen> {
        override fun createFromParcel(parcel: Parcel): NfcSelectScreen {
            val hasDocType = parcel.readInt() != 0
            // valueOf throws IllegalArgumentException if the name matches no DocumentType
            // constant.
            return NfcSelectScreen(if (hasDocType) DocumentType.valueOf(parcel.readString()!!) else null)
        }

        override fun newArray(size: Int): Array<NfcSelectScreen?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * Android finds the creator through this static CREATOR field.
         */
        @JvmField val CREATOR: Parcelable.Creator<NfcSelectScreen> = Creator()
    }
}

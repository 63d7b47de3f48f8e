/*
 * Describes which document outline a capture screen draws: a fixed drawable, an automatically
 * chosen one, or none. Each variant implements Parcelable by hand with its own CREATOR.
 */
package com.ixsafen.android.sdk.capture.ui.camera.capture.flow

import android.os.Parcel
import android.os.Parcelable

sealed class DocumentOverlay : Parcelable {
    /**
     * The only variant that carries data: the drawable resource id is the single value written to
     * and read back from the parcel.
     */
    data class Hardcoded(val drawableResId: Int) : DocumentOverlay() {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(drawableResId)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Hardcoded> {
                override fun createFromParcel(parcel: Parcel) = Hardcoded(parcel.readInt())

                override fun newArray(size: Int) = arrayOfNulls<Hardcoded>(size)
            }
        }
    }

    /**
     * Writes one placeholder int that its CREATOR reads and discards before returning this same
     * singleton, so identity checks against Auto still hold after unparcelling.
     */
    object Auto : DocumentOverlay() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Auto> {
            override fun createFromParcel(parcel: Parcel) = parcel.run { readInt(); Auto }

            override fun newArray(size: Int) = arrayOfNulls<Auto>(size)
        }
    }

    /**
     * Parcelled the same way as Auto, with the placeholder int read back and dropped to yield the
     * singleton.
     */
    object None : DocumentOverlay() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<None> {
            override fun createFromParcel(parcel: Parcel) = parcel.run { readInt(); None }

            override fun newArray(size: Int) = arrayOfNulls<None>(size)
        }
    }
}

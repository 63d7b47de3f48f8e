/*
 * Carries three nullable strings through a Parcel. In the service these hold the media ids of the
 * front image, back image and video. writeToParcel writes frontSide, backSide and video in that
 * order, and CREATOR reads them back in the same order, so the two must change together.
 */
package com.ixsafen.android.sdk.capture.ui.camera.document.liveness

import android.os.Parcel
import android.os.Parcelable

data class DocumentLivenessResponse(
    var frontSide: String? = null,
    var backSide: String? = null,
    var video: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentLivenessResponse> = object : Parcelable.Creator<DocumentLivenessResponse> {
            override fun createFromParcel(source: Parcel): DocumentLivenessResponse {
                // Arguments are read positionally, so this order has to match the write order
                // below exactly.
                return DocumentLivenessResponse(source.readString(), source.readString(), source.readString())
            }

            override fun newArray(size: Int): Array<DocumentLivenessResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(frontSide)
            writeString(backSide)
            writeString(video)
        }
    }
}

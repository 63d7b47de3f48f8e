package com.ixsafen.android.sdk.capture.ui.camera

import android.media.ExifInterface

/** Reads the EXIF tags of a JPEG. */
internal object Exif {

    /** The EXIF orientation value, [ExifInterface.ORIENTATION_NORMAL] when the picture has none. */
    fun exifOrientationIdentifier(jpeg: ByteArray): Int =
        ExifInterface(jpeg.inputStream()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
}

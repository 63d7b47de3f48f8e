package com.ixsafen.android.sdk.capture.ui.camera.liveness

import android.content.Context
import android.os.StatFs

/** The device facts that a recording depends on. */
internal class LivenessInteractor(private val context: Context) {

    /** Bytes free where the captured files are written. */
    fun getAvailableStorageSpace(): Long = StatFs(context.filesDir.path).availableBytes
}

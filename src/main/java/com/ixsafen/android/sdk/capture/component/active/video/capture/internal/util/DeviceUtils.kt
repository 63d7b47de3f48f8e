/*
 * Builds a device name from the build manufacturer and model, prefixing the manufacturer unless
 * the model already contains it, compared case-insensitively.
 */
package com.ixsafen.android.sdk.capture.component.active.video.capture.internal.util

import android.os.Build

import java.util.Locale

internal class DeviceUtils {

    val deviceModel: String
        get() {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            return if (!model.lowercase(Locale.ROOT).contains(manufacturer.lowercase(Locale.ROOT))) {
                "$manufacturer $model"
            } else {
                model
            }
        }
}

/*
 * Returns a new random UUID string each time randomUuid is read.
 */
package com.ixsafen.android.sdk.capture.utils

import java.util.UUID

internal class UuidProvider {
    val randomUuid: String
        get() = UUID.randomUUID().toString()
}

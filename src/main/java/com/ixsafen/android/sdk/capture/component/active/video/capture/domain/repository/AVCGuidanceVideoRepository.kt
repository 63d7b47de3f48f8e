/*
 * Supplies the file for a guidance video location as a Single, so the caller picks the thread it
 * runs on.
 */
package com.ixsafen.android.sdk.capture.component.active.video.capture.domain.repository

import com.ixsafen.android.sdk.capture.component.active.video.capture.internal.viewmodel.AVCGuidanceVideoLocation
import io.reactivex.rxjava3.core.Single
import java.io.File

internal interface AVCGuidanceVideoRepository {
    fun get(location: AVCGuidanceVideoLocation): Single<File>
}

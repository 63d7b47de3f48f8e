/*
 * Resolves a guidance video location to a file on the device.
 */
package com.ixsafen.android.sdk.capture.component.active.video.capture.data.repository

import com.ixsafen.android.sdk.capture.component.active.video.capture.domain.repository.AVCGuidanceVideoRepository
import com.ixsafen.android.sdk.capture.component.active.video.capture.internal.viewmodel.AVCGuidanceVideoLocation
import io.reactivex.rxjava3.core.Single
import java.io.File
import java.io.FileNotFoundException

/** Guidance videos are files on the device; a missing one fails the request. */
internal class AVCGuidanceVideoRepositoryImpl : AVCGuidanceVideoRepository {
    /**
     * fromCallable defers the file check until subscription, and the check runs on whatever
     * scheduler the subscriber chooses.
     */
    override fun get(location: AVCGuidanceVideoLocation): Single<File> = Single.fromCallable {
        // Only an existing regular file passes. A directory or an absent path ends the Single with
        // a FileNotFoundException that names the path.
        File(location.path).takeIf { it.isFile } ?: throw FileNotFoundException(location.path)
    }
}

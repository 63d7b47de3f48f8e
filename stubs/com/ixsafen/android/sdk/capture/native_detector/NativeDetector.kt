/*
 * Stand-in for the SDK's native document detector (edges, glare and barcode in camera frames),
 * whose native library cannot be had here. It takes the frames and detects nothing, so auto
 * capture never fires and the capture screens fall back to their button.
 */
package com.ixsafen.android.sdk.capture.native_detector

import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.internal.validation.DocumentProcessingResults
import com.ixsafen.android.sdk.capture.ui.camera.DocumentDetectionFrame
import com.ixsafen.android.sdk.capture.utils.CountryCode
import com.ixsafen.api.client.data.DocSide
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

internal class NativeDetector {

    val frameData: Subject<DocumentDetectionFrame> = PublishSubject.create()

    fun detect(frame: DocumentDetectionFrame, documentType: DocumentType, countryCode: CountryCode?, docSide: DocSide) =
        DocumentProcessingResults()
}

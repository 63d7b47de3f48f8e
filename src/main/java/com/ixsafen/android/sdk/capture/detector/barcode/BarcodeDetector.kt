/*
 * Reads PDF417 barcodes from a camera frame with an ML Kit scanner and reports their joined raw
 * text as a Single. Real-time frames are converted from YUV and others from JPEG, and the scanner
 * is built on first use, then reused. A failure in converting the frame or in the scanner resolves
 * with the shared omitted-frame result, never an error.
 */
package com.ixsafen.android.sdk.capture.detector.barcode

import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.common.Barcode
import com.ixsafen.android.sdk.capture.detector.helper.toInputImageFromJpeg
import com.ixsafen.android.sdk.capture.detector.helper.toInputImageFromYuv
import com.ixsafen.android.sdk.capture.ui.camera.DocumentDetectionFrame
import com.ixsafen.android.sdk.capture.utils.asSingle
import com.ixsafen.android.sdk.capture.validation.device.BarcodeValidationResult
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter

open class BarcodeDetector {
    /**
     * Never set to true, so the skip below never applies.
     */
    private var isRealtimeProcessingOngoing = false
    private val barcodeDetector: BarcodeScanner by lazy { initializeBarcodeDetector() }

    /**
     * The lock covers only building the Single; the scan runs later, on subscription, outside it.
     */
    @Synchronized
    open fun detect(documentFrame: DocumentDetectionFrame, isRealtimeAnalysis: Boolean = true): Single<BarcodeValidationResult> {
        if (isRealtimeProcessingOngoing && isRealtimeAnalysis) {
            return OMITTED_FRAME_ANALYSE_RESULT.asSingle()
        }
        return Single.create { emitter ->
            try {
                val image = when {
                    isRealtimeAnalysis -> documentFrame.toInputImageFromYuv()
                    else -> documentFrame.toInputImageFromJpeg()
                }
                barcodeDetector.process(image)
                    .addOnSuccessListener { barcodeVisionList ->
                        val barcodeResult = barcodeVisionList.toBarcodeResult()

                        emitter.onSuccessIfNotDisposed(barcodeResult)
                    }
                    .addOnFailureListener {
                        emitter.onSuccessIfNotDisposed(OMITTED_FRAME_ANALYSE_RESULT)
                    }
            } catch (e: Exception) {
                emitter.onSuccessIfNotDisposed(OMITTED_FRAME_ANALYSE_RESULT)
            }
        }
    }

    private fun initializeBarcodeDetector(): BarcodeScanner {
        val options = BarcodeScannerOptions.Builder()
            .setBarcodeFormats(
                Barcode.FORMAT_PDF417
            )
            .build()
        return BarcodeScanning.getClient(options)
    }

    /**
     * ML Kit listeners may fire after the subscriber has disposed, so emitting is skipped then.
     */
    private fun SingleEmitter<BarcodeValidationResult>.onSuccessIfNotDisposed(result: BarcodeValidationResult) {
        if (!isDisposed) {
            onSuccess(result)
        }
    }

    private fun List<Barcode>.toBarcodeResult(): BarcodeValidationResult {
        val value = StringBuilder().apply {
            if (this@toBarcodeResult.isNotEmpty()) {
                // Raw values are joined in list order with no separator, and barcodes without one
                // are skipped, e.g. "AB" and null give "AB".
                this@toBarcodeResult.forEach { barcode ->
                    barcode.rawValue?.let { this.append(it) }
                }
            }
        }

        // An empty list or only blank values yields the omitted-frame result rather than a valid
        // result with empty text.
        return when {
            value.isBlank().not() -> BarcodeValidationResult(value.toString(), true)
            else -> OMITTED_FRAME_ANALYSE_RESULT
        }
    }

    companion object {
        /**
         * Sets only valid = true, with other fields at their defaults; returned for skipped
         * frames, failures and empty scans.
         */
        private val OMITTED_FRAME_ANALYSE_RESULT = BarcodeValidationResult(
            valid = true
        )
    }
}

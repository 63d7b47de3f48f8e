/*
 * Decides whether a camera frame holds a readable machine-readable zone: the frame is decoded to a
 * bitmap, cropped to its detection rectangle and passed to ML Kit text recognition. Recognized
 * words long enough to be MRZ lines are joined and handed to the validator, whose success flag
 * becomes the Single's value. A new recognizer is created for each subscription and closed once
 * its task completes.
 */
package com.ixsafen.android.sdk.capture.detector.mrz

import android.graphics.Bitmap
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.TextRecognizerOptions
import com.ixsafen.android.sdk.capture.ui.camera.DocumentDetectionFrame
import com.ixsafen.android.sdk.capture.utils.ImageUtils
import com.ixsafen.android.sdk.capture.validation.DocumentCodeValidator
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter

class MRZDetector {
    fun detect(frame: DocumentDetectionFrame, validator: DocumentCodeValidator): Single<Boolean> =
        Single.create<Boolean> { emitter ->
            val textRecognizer = TextRecognition.getClient(TextRecognizerOptions.Builder().build())
            val yuvToBitmapConverter = ImageUtils()
            val bitmap = yuvToBitmapConverter.decodeScaledResource(frame.frameData, frame.dataWidth, frame.dataHeight)
            // The crop rectangle must lie inside the decoded bitmap; otherwise createBitmap
            // throws, and Single.create turns that throw into onError.
            val mrzBitmap = Bitmap.createBitmap(
                bitmap,
                frame.croppedFrameRect.left,
                frame.croppedFrameRect.top,
                frame.croppedFrameRect.width,
                frame.croppedFrameRect.height
            )
            bitmap.recycle()
            textRecognizer.process(InputImage.fromBitmap(mrzBitmap, 0))
                .addSuccessAndFailureListeners(validator, emitter, textRecognizer)
        }

    private fun Task<Text>.addSuccessAndFailureListeners(
        validator: DocumentCodeValidator,
        emitter: SingleEmitter<Boolean>,
        textRecognizer: TextRecognizer
    ) {
        // The Single succeeds with the validator's verdict.
        addOnSuccessListener { recognitionResult ->
            val isValid = validator.validate(findMRZLines(recognitionResult)).success
            emitter.onSuccess(isValid)
        }
        // A recognition failure is reported as "no valid MRZ found" rather than as an error
        addOnFailureListener {
            emitter.onSuccess(false)
        }
        // Runs after either the success or the failure listener, so the recognizer is released on
        // both paths.
        addOnCompleteListener {
            textRecognizer.close()
        }
    }

    /**
     * Keeps only elements of at least MIN_CHAR_COUNT_IN_LINE characters, in block then line order,
     * joined by newlines. For example, a 44-character element is kept and "PASSPORT" is dropped;
     * with no qualifying element the result is an empty string.
     */
    private fun findMRZLines(recognitionResult: Text): String {
        val mrzLines = mutableListOf<String>()
        recognitionResult.textBlocks.forEach { textBlock ->
            val blockLines = textBlock.lines.flatMap { line ->
                line.elements.filter { element -> element.text.length >= MIN_CHAR_COUNT_IN_LINE }
                    .map { element -> element.text }
            }
            mrzLines += blockLines
        }
        return mrzLines.joinToString("\n")
    }

    private companion object {
        const val MIN_CHAR_COUNT_IN_LINE = 30
    }
}

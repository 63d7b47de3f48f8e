/*
 * Converts a DocumentDetectionFrame into an ML Kit InputImage, either from raw NV21 bytes or by
 * decoding JPEG bytes into a bitmap. Both paths pass on the frame's rotation.
 */
package com.ixsafen.android.sdk.capture.detector.helper

import android.graphics.BitmapFactory
import com.google.mlkit.vision.common.InputImage
import com.ixsafen.android.sdk.capture.ui.camera.DocumentDetectionFrame

/**
 * frameData must hold NV21 data of exactly dataWidth by dataHeight.
 */
internal fun DocumentDetectionFrame.toInputImageFromYuv(): InputImage =
    InputImage.fromByteArray(frameData, dataWidth, dataHeight, frameOrientationInDegrees, InputImage.IMAGE_FORMAT_NV21)

internal fun DocumentDetectionFrame.toInputImageFromJpeg(): InputImage =
    InputImage.fromBitmap(BitmapFactory.decodeByteArray(frameData, 0, frameData.size), frameOrientationInDegrees)

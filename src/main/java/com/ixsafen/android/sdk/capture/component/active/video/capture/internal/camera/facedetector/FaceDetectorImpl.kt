/*
 * Runs fast face detection on camera frames one at a time and publishes a FaceDetectorResult for
 * each frame. Frames passed to process go into a subject, move to the computation scheduler and
 * become detection Singles on the shared result stream. Nothing flows until that stream is
 * subscribed. isReady works as a busy flag: it is cleared when a detection starts and set again
 * once its result is emitted, so the image reader drops frames while one is in flight. Each image
 * is closed once its detection completes, or at once if its emitter is already disposed.
 */
package com.ixsafen.android.sdk.capture.component.active.video.capture.internal.camera.facedetector

import android.graphics.Matrix
import android.graphics.RectF
import android.media.Image
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.ixsafen.android.sdk.capture.component.active.video.capture.internal.camera.util.CameraRotationUtil
import com.ixsafen.android.sdk.capture.component.active.video.capture.internal.camera.util.SmartSize
import com.ixsafen.android.sdk.capture.component.active.video.capture.internal.camera.util.toRectF
import com.ixsafen.android.sdk.capture.internal.util.IxsafenRectF.Companion.toIxsafenRectF
import com.ixsafen.android.sdk.capture.internal.util.SchedulersProvider
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.atomic.AtomicBoolean

internal class FaceDetectorImpl(
    rotationUtil: CameraRotationUtil,
    schedulersProvider: SchedulersProvider
) : FaceDetector {

    /**
     * Read once at construction, so later device rotation changes are not reflected.
     */
    private val rotation = rotationUtil.getRelativeRotation()

    private val detector: com.google.mlkit.vision.face.FaceDetector by lazy {
        FaceDetection.getClient(
                FaceDetectorOptions.Builder()
                        .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
                        .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_NONE)
                        .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_NONE)
                        .setContourMode(FaceDetectorOptions.CONTOUR_MODE_NONE)
                        .build()
        )
    }

    private val imageSubject: PublishSubject<Image> = PublishSubject.create<Image>()

    private val isReadyAtomic: AtomicBoolean = AtomicBoolean(true)
    override val isReady
        get() = isReadyAtomic.get()

    /**
     * share() gives all subscribers one upstream subscription. The hooks after it run for each
     * subscriber: subscribing marks the detector ready, and disposing marks it busy so no more
     * frames are fed in.
     */
    override val resultObservable: Observable<FaceDetectorResult> =
            imageSubject.observeOn(schedulersProvider.computation)
                    .flatMapSingle(::detect)
                    .share()
                    .doOnDispose { isReadyAtomic.set(false) }
                    .doOnSubscribe { isReadyAtomic.set(true) }

    @Synchronized
    private fun detect(image: Image): Single<FaceDetectorResult> {
        // Cleared before the Single exists, so a frame delivered while this one is pending is
        // closed by the reader instead of queued.
        isReadyAtomic.set(false)
        return Single.create { emitter ->
            val inputImage = InputImage.fromMediaImage(image, rotation)
            // The face box is mirrored within this rectangle and reported relative to it.
            val inputRect = SmartSize(image.cropRect).portrait.toRectF()

            // If the stream was disposed before detection started, the image is released at once
            // so the reader gets its buffer back.
            if (!emitter.isDisposed) {
                detector.process(inputImage)
                        .addOnSuccessListener { faces: List<Face> ->
                            handleOnSuccess(faces, inputRect, emitter)
                        }
                        .addOnFailureListener { e: Exception ->
                            emitOnSuccess(emitter, FaceDetectorResult.Error(e.message ?: ""))
                        }
                        .addOnCompleteListener {
                            // This runs after either success or failure, so the image is closed
                            // exactly once per detection.
                            image.close()
                        }
            } else {
                image.close()
            }
        }
    }

    private fun emitOnSuccess(
        emitter: SingleEmitter<FaceDetectorResult>,
        data: FaceDetectorResult
    ) {
        if (!emitter.isDisposed) {
            emitter.onSuccess(data)
            // Readiness is restored only when the emitter is still live; after disposal it stays
            // false.
            isReadyAtomic.set(true)
        }
    }

    override fun process(image: Image) {
        imageSubject.onNext(image)
    }

    private fun handleOnSuccess(
        faces: List<Face>,
        inputRect: RectF,
        emitter: SingleEmitter<FaceDetectorResult>
    ) {
        if (faces.isEmpty()) {
            emitOnSuccess(emitter, FaceDetectorResult.FaceNotDetected)
        } else {
            // Only the first face ML Kit returns is reported; any others are ignored.
            val faceBounds = invertXCoordinate(inputRect, RectF(faces.first().boundingBox))

            emitOnSuccess(
                    emitter,
                    FaceDetectorResult.FaceDetected(
                            inputRect.toIxsafenRectF(),
                            faceBounds.toIxsafenRectF(),
                            faces.first().headEulerAngleY
                    )
            )
        }
    }

    /**
     * Mirrors horizontally, x' = width − x. With a width of 480 and face left 100 and right 200,
     * the result is left 280 and right 380, because mapRect re-sorts the edges. The passed rect is
     * changed in place.
     */
    private fun invertXCoordinate(inputRect: RectF, faceRect: RectF): RectF {
        val matrix = Matrix().apply {
            setScale(-1F, 1F)
            postTranslate(inputRect.width(), 0F)
        }
        matrix.mapRect(faceRect)
        return faceRect
    }

    override fun close() {
        // Releases only the ML Kit client; the ImageReader is closed through its own close.
        detector.close()
    }
}

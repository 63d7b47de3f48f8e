/*
 * Supplies a YUV camera output surface and hands the newest frame to the face detector only while
 * the detector reports it is ready. The surface, reader and listener are all lazy, so the first
 * read of surface builds the reader at the provider's size and registers the listener. Frames that
 * arrive while the detector is busy are not acquired, and close releases the reader.
 */
package com.ixsafen.android.sdk.capture.component.active.video.capture.internal.camera.facedetector

import android.graphics.ImageFormat
import android.media.ImageReader
import android.view.Surface
import com.ixsafen.android.sdk.capture.component.active.video.capture.internal.camera.util.SurfaceSizeProvider
import com.ixsafen.android.sdk.capture.internal.util.logging.Timber

internal class FaceDetectorImageReaderImpl(
    private val surfaceSizeProvider: SurfaceSizeProvider,
    private val faceDetector: FaceDetector
) : FaceDetectorImageReader {

    /**
     * The first read of this property creates the ImageReader, so the size provider must be able
     * to answer by then.
     */
    override val surface: Surface by lazy { imageReader.surface }

    private val imageReader: ImageReader by lazy { initImageReader() }

    private val onImageAvailableListener: ImageReader.OnImageAvailableListener by lazy {
        ImageReader.OnImageAvailableListener { reader ->
            if (faceDetector.isReady) {
                try {
                    reader.acquireLatestImage()?.let { image ->
                        if (faceDetector.isReady) {
                            faceDetector.process(image)
                        } else {
                            image.close()
                        }
                    }
                } catch (e: IllegalStateException) {
                    Timber.e(e)
                }
            }
        }
    }

    private fun initImageReader(): ImageReader {
        val size = surfaceSizeProvider.faceDetectorImageReaderSize

        return ImageReader.newInstance(
                size.width,
                size.height,
                ImageFormat.YUV_420_888,
                IMAGE_READER_MAX_IMAGES
        ).apply {
            // With a null handler, callbacks are delivered on the looper of the thread that first
            // touches the surface.
            setOnImageAvailableListener(onImageAvailableListener, null)
        }
    }

    override fun close() {
        imageReader.close()
    }

    private companion object {
        /**
         * acquireLatestImage needs room for at least two images to skip older queued frames and
         * return the newest.
         */
        const val IMAGE_READER_MAX_IMAGES = 2
    }
}

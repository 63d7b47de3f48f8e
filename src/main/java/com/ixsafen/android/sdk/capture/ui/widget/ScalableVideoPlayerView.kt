/*
 * Plays a video file on a TextureView. initPlayer builds a MediaPlayer that prepares
 * asynchronously, starts itself, and reports start, pause, end and errors to the listener. The
 * player may be created before or after the view's surface exists, so both initPlayer and
 * onSurfaceTextureAvailable attach the surface. Once the video's size is known, a transform
 * shrinks the stretched texture back to the video's aspect ratio.
 */
package com.ixsafen.android.sdk.capture.ui.widget

import android.content.Context
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import kotlin.math.min

/** Plays a video file, scaled to fit the view without changing its shape. */
internal class ScalableVideoPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextureView(context, attrs), TextureView.SurfaceTextureListener {

    private var listener: ScalableVideoPlayerListener? = null
    private var player: MediaPlayer? = null

    init {
        surfaceTextureListener = this
    }

    fun setListener(listener: ScalableVideoPlayerListener) {
        this.listener = listener
    }

    fun initPlayer(path: String) {
        // Any earlier player is released first, so the view holds one player at a time.
        release()
        player = MediaPlayer().apply {
            setOnPreparedListener { it.start(); listener?.onVideoStarted() }
            setOnCompletionListener { listener?.onVideoFinished() }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            setOnErrorListener { _, _, _ -> listener?.onVideoError(); true }
            setOnVideoSizeChangedListener { _, width, height -> fitVideo(width, height) }
            try {
                setDataSource(path)
                // If the surface does not exist yet, onSurfaceTextureAvailable attaches it later.
                surfaceTexture?.let { setSurface(Surface(it)) }
                prepareAsync()
            } catch (e: Exception) {
                listener?.onVideoError()
            }
        }
    }

    fun setMirrorVideo(mirror: Boolean) {
        scaleX = if (mirror) -1f else 1f
    }

    fun stop() {
        player?.takeIf { it.isPlaying }?.run {
            pause()
            listener?.onVideoPaused()
        }
    }

    fun release() {
        player?.release()
        player = null
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        player?.setSurface(Surface(surface))
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) = Unit

    /**
     * Returning true lets the TextureView release the surface texture itself.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture) = true

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) = Unit

    // The texture stretches the video over the whole view: scale it back to its own shape, centred.
    private fun fitVideo(videoWidth: Int, videoHeight: Int) {
        // Zero sizes occur before layout or before the video size is known, and dividing by them
        // would give infinite scales.
        if (videoWidth == 0 || videoHeight == 0 || width == 0 || height == 0) return
        // Example: for a 1080x1920 view and a 1920x1080 video, the scale is min(0.5625, 1.78) =
        // 0.5625. The texture is then scaled by 1.0 horizontally and 0.316 vertically about the
        // view's centre.
        val scale = min(width / videoWidth.toFloat(), height / videoHeight.toFloat())
        setTransform(Matrix().apply {
            setScale(videoWidth * scale / width, videoHeight * scale / height, width / 2f, height / 2f)
        })
    }
}

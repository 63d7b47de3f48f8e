package com.ixsafen.android.sdk.capture.ui.widget

/** What happens to the video of a [ScalableVideoPlayerView]. */
internal interface ScalableVideoPlayerListener {
    /**
     * Called once preparation finishes and playback has begun.
     */
    fun onVideoStarted()
    fun onVideoPaused()
    fun onVideoFinished()
    /**
     * Also called when setDataSource or prepareAsync throws.
     */
    fun onVideoError()
}

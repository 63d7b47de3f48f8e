/*
 * Contract for loading a guidance video. fetchGuidanceVideo starts a load, onStop ends the
 * screen's use, and the view states are Loading, Success carrying a file path, and Error.
 */
package com.ixsafen.android.sdk.capture.component.active.video.capture.internal.viewmodel

import io.reactivex.rxjava3.core.Observable

internal interface AVCGuidanceVideoViewModel {
    val guidanceVideoViewState: Observable<GuidanceVideoViewState>

    fun fetchGuidanceVideo(location: AVCGuidanceVideoLocation)

    fun onStop()

    sealed interface GuidanceVideoViewState {
        object Loading : GuidanceVideoViewState
        data class Success(val filePath: String) : GuidanceVideoViewState
        object Error : GuidanceVideoViewState
    }
}

package com.ixsafen.android.sdk.capture.component.active.video.capture.internal.viewmodel

/** Where a guidance video is kept: the path of its file on the device. */
internal data class AVCGuidanceVideoLocation(val path: String)

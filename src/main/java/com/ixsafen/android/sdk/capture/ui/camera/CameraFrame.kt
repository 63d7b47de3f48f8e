package com.ixsafen.android.sdk.capture.ui.camera

/** A frame that the camera hands to the current flow step. */
interface CameraFrame

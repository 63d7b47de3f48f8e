package com.ixsafen.android.sdk.capture.ui.camera

/** A frame from the camera, handed on to the screen that is showing. */
interface CameraFrame

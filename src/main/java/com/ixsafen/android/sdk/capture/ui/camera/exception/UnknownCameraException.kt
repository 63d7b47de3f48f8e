package com.ixsafen.android.sdk.capture.ui.camera.exception

/** The camera failed for a reason the SDK does not handle; it ends the capture. */
class UnknownCameraException(cause: Throwable) : Exception(cause.message, cause)

package com.ixsafen.android.sdk.capture.ui

/** What a capture screen records. */
enum class CaptureType {
    /**
     * Each CaptureStepDataBundle carries exactly one of these.
     */
    DOCUMENT,
    FACE,
    VIDEO,
}

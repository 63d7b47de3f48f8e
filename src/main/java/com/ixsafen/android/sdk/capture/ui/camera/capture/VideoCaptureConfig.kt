package com.ixsafen.android.sdk.capture.ui.camera.capture

private const val BITS_PER_BYTE = 8
/**
 * Example: 2,000,000 bit/s for 10,000 ms gives 2,000,000 / 8 * 10,000 / 1000 = 2,500,000 bytes.
 * The multiplication in Long comes before the division by 1000 so that no milliseconds are lost.
 */
private const val MS_PER_SECOND = 1000
private const val STORAGE_RESERVE_BYTES = 5_000_000L

/** How a video is recorded, and the storage a recording of full length takes. */
data class VideoCaptureConfig(
    val shouldUseMasking: Boolean,
    val videoRecordingDuration: Long,
    val videoFps: Int,
    val targetBitRate: Int,
    val configPFrameCount: Int,
) {
    /** Bytes of a recording of full length at the target bit rate. */
    val maxSize: Long get() = targetBitRate.toLong() / BITS_PER_BYTE * videoRecordingDuration / MS_PER_SECOND

    /** Free bytes under which a running recording is stopped. */
    val outOfStorageThreshold: Long get() = STORAGE_RESERVE_BYTES
}

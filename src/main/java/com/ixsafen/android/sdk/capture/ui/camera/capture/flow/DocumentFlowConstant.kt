/*
 * Holds constants shared by the document capture flows: step screen tags, name prefixes for
 * document liveness and POA captures, and timing values.
 */
package com.ixsafen.android.sdk.capture.ui.camera.capture.flow

object DocumentFlowConstant {

    // Doc video
    const val VIDEO_CAPTURE_BACK_SCREEN_TAG = "VIDEO_CAPTURE_BACK_SCREEN_TAG"
    const val VIDEO_CAPTURE_START_SCREEN_TAG = "VIDEO_CAPTURE_START_SCREEN"
    const val VIDEO_STARTED_CHECK_TAG = "VIDEO_STARTED_CHECK"
    const val VIDEO_STOP_CHECK_TAG = "VIDEO_STOP_CHECK_TAG"
    const val VIDEO_CAPTURED_CONFIRMATION_TAG = "VIDEO_CAPTURED_CONFIRMATION_TAG"
    const val VIDEO_ONE_SIDED_DOC_PROGRESS_TAG = "VIDEO_ONE_SIDED_DOC_PROGRESS_TAG"
    const val VIDEO_PREVIEW_TAG = "VIDEO_PREVIEW_TAG"

    // Doc liveness
    const val DOC_LIVENESS_IMAGE_START_PREFIX = "IXSAFEN_DL_IMG_1_"
    const val DOC_LIVENESS_IMAGE_END_PREFIX = "IXSAFEN_DL_IMG_2_"
    const val DOC_LIVENESS_VIDEO_PREFIX = "IXSAFEN_DL_VID_"

    // Doc poa
    const val DOC_POA_PHOTO_PREFIX = "IXSAFEN_POA_IMG_"

    const val FLOW_INFO_SCREEN_TAG = "FLOW_INFO_SCREEN_TAG"

    /**
     * Both timeouts are Long milliseconds, while the torch progress values below are Int with no
     * stated unit.
     */
    const val DELAYED_NEXT_STEP_BUTTON_TIMEOUT_IN_MILLIS = 3000L

    const val IMAGE_CAPTURED_TICK_VISIBILITY_DURATION_IN_MILLIS = 2000L

    const val PROGRESS_TORCH_OFF = 5000
    const val PROGRESS_TORCH_ON = 1000
}

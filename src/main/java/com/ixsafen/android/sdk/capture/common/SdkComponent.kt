package com.ixsafen.android.sdk.capture.common

import com.ixsafen.android.sdk.capture.common.permissions.RuntimePermissionsManager
import com.ixsafen.android.sdk.capture.internal.util.SchedulersProvider
import com.ixsafen.android.sdk.capture.native_detector.NativeDetector
import com.ixsafen.android.sdk.capture.network.IxsafenApiService
import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.CaptureFlowPresenter
import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.LivenessFlowStartActivity
import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen.CaptureFragment
import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen.CaptureFragmentPresenter
import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen.CaptureInfoFragment
import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen.CaptureInfoPresenter
import com.ixsafen.android.sdk.capture.ui.camera.capture.ui.flowscreen.CaptureResultFragment
import com.ixsafen.android.sdk.capture.ui.camera.document.liveness.DocumentLivenessService
import com.ixsafen.android.sdk.capture.ui.camera.liveness.LivenessInteractor
import com.ixsafen.android.sdk.capture.ui.camera.util.DocumentAutoCaptureHelper
import com.ixsafen.android.sdk.capture.utils.ImageUtils

/** The SDK's shared objects, created on first use, and the injection of the screens' fields. */
internal class SdkComponent(private val baseUrl: String) {

    val schedulersProvider = SchedulersProvider.DEFAULT

    fun inject(activity: LivenessFlowStartActivity) {
        activity.presenter = CaptureFlowPresenter(LivenessInteractor(activity), ImageUtils(), schedulersProvider)
        activity.livenessService = DocumentLivenessService(
            IxsafenApiService(baseUrl, activity.getIxsafenConfig().sdkToken),
            schedulersProvider
        )
        activity.runtimePermissionsManager = RuntimePermissionsManager(activity)
    }

    fun inject(fragment: CaptureFragment) {
        val nativeDetector = NativeDetector()
        fragment.presenter = CaptureFragmentPresenter(
            nativeDetector,
            DocumentAutoCaptureHelper(nativeDetector, schedulersProvider),
            schedulersProvider
        )
    }

    fun inject(fragment: CaptureInfoFragment) {
        fragment.presenter = CaptureInfoPresenter()
    }

    /** The result screen has no fields to fill. */
    fun inject(fragment: CaptureResultFragment) = Unit
}

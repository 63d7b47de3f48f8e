/*
 * Builds the SDK's objects from one base URL and hands them to screens that cannot take
 * constructor arguments; each inject overload fills the fields of one screen type. The Retrofit
 * client, the analytics repository and the screen tracker are lazy and shared, so the first screen
 * that needs them builds them. The schedulers provider and the supported documents repository are
 * made with the component. Presenters, detectors and the API service are new on each inject call,
 * so two injections of the same screen share none of them.
 */
package com.ixsafen.android.sdk.capture.common

import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.common.permissions.RuntimePermissionsManager
import com.ixsafen.android.sdk.capture.internal.analytics.inhouse.AnalyticsRepository
import com.ixsafen.android.sdk.capture.internal.analytics.inhouse.IxsafenAnalyticsMapper
import com.ixsafen.android.sdk.capture.internal.analytics.inhouse.network.IxsafenAnalyticsApi
import com.ixsafen.android.sdk.capture.internal.analytics.inhouse.trackers.ScreenTracker
import com.ixsafen.android.sdk.capture.internal.ui.countryselection.SupportedDocumentsRepository
import com.ixsafen.android.sdk.capture.internal.util.SchedulersProvider
import com.ixsafen.android.sdk.capture.native_detector.NativeDetector
import com.ixsafen.android.sdk.capture.network.IxsafenApiService
import com.ixsafen.android.sdk.capture.network.error.ErrorHandler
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
import com.ixsafen.android.sdk.capture.ui.documentselection.DocumentSelectionFragment
import com.ixsafen.android.sdk.capture.ui.documentselection.DocumentSelectionViewModel
import com.ixsafen.android.sdk.capture.ui.nfc.NfcSelectFragment
import com.ixsafen.android.sdk.capture.utils.CountryCode
import com.ixsafen.android.sdk.capture.utils.ImageUtils
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** The SDK's shared objects, created on first use, and the injection of the screens' fields. */
internal class SdkComponent(baseUrl: String) {

    val schedulersProvider = SchedulersProvider.DEFAULT

    /** The backend's HTTP client: JSON bodies; requests run on the thread that subscribes. */
    val retrofit: Retrofit by lazy {
        // Because the property is lazy, an invalid base URL throws on first access to retrofit,
        // not when the component is made.
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createSynchronous())
            .build()
    }

    val analyticsRepository by lazy {
        AnalyticsRepository(retrofit.create(IxsafenAnalyticsApi::class.java), IxsafenAnalyticsMapper(), ErrorHandler())
    }

    val screenTracker by lazy { ScreenTracker(analyticsRepository, schedulersProvider) }

    /**
     * One instance per component, so every document selection view model injected here reads the
     * same supported documents.
     */
    val supportedDocumentsRepository = SupportedDocumentsRepository()

    fun inject(fragment: DocumentSelectionFragment) {
        // create takes the country and document types of one screen; the tracker, repository and
        // schedulers come from this component.
        fragment.factory = object : DocumentSelectionViewModel.Factory {
            override fun create(countryCode: CountryCode, displayedDocumentTypes: List<DocumentType>) =
                DocumentSelectionViewModel(
                    screenTracker, supportedDocumentsRepository, schedulersProvider, countryCode, displayedDocumentTypes
                )
        }
    }

    fun inject(fragment: NfcSelectFragment) {
        fragment.screenTracker = screenTracker
    }

    fun inject(activity: LivenessFlowStartActivity) {
        activity.presenter = CaptureFlowPresenter(LivenessInteractor(activity), ImageUtils(), schedulersProvider)
        // A new API service for each injected activity, built with the SDK token read from that
        // activity's config at inject time.
        activity.livenessService = DocumentLivenessService(
            IxsafenApiService(retrofit, activity.getIxsafenConfig().sdkToken),
            schedulersProvider
        )
        activity.runtimePermissionsManager = RuntimePermissionsManager(activity)
    }

    fun inject(fragment: CaptureFragment) {
        // The presenter and the auto-capture helper of this fragment share one detector, and each
        // injected fragment gets a new one.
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

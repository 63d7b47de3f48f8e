package com.ixsafen.android.sdk.capture.common

import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.internal.analytics.inhouse.AnalyticsRepository
import com.ixsafen.android.sdk.capture.internal.analytics.inhouse.IxsafenAnalyticsMapper
import com.ixsafen.android.sdk.capture.internal.analytics.inhouse.network.IxsafenAnalyticsApi
import com.ixsafen.android.sdk.capture.internal.analytics.inhouse.trackers.ScreenTracker
import com.ixsafen.android.sdk.capture.internal.ui.countryselection.SupportedDocumentsRepository
import com.ixsafen.android.sdk.capture.internal.util.SchedulersProvider
import com.ixsafen.android.sdk.capture.network.error.ErrorHandler
import com.ixsafen.android.sdk.capture.ui.documentselection.DocumentSelectionFragment
import com.ixsafen.android.sdk.capture.ui.documentselection.DocumentSelectionViewModel
import com.ixsafen.android.sdk.capture.ui.nfc.NfcSelectFragment
import com.ixsafen.android.sdk.capture.utils.CountryCode
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** The SDK's shared objects, created on first use, and the injection of the screens' fields. */
internal class SdkComponent(baseUrl: String) {

    val schedulersProvider = SchedulersProvider.DEFAULT

    /** The backend's HTTP client: JSON bodies; requests run on the thread that subscribes. */
    val retrofit: Retrofit by lazy {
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

    val supportedDocumentsRepository = SupportedDocumentsRepository()

    fun inject(fragment: DocumentSelectionFragment) {
        fragment.factory = object : DocumentSelectionViewModel.Factory {
            override fun create(countryCode: CountryCode, displayedDocumentType: List<DocumentType>) =
                DocumentSelectionViewModel(
                    screenTracker, supportedDocumentsRepository, schedulersProvider, countryCode, displayedDocumentType
                )
        }
    }

    fun inject(fragment: NfcSelectFragment) {
        fragment.screenTracker = screenTracker
    }
}

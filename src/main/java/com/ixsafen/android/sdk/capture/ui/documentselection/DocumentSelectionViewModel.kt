/*
 * Supplies the selection screen with the document types it should offer. The first read of state
 * starts one load: it takes the given list if it is non-empty, otherwise the repository's
 * supported types for the country. The load runs on the computation scheduler and is delivered on
 * the ui scheduler into a BehaviorSubject. Tracking is a separate call that the fragment makes on
 * start.
 */
package com.ixsafen.android.sdk.capture.ui.documentselection

import androidx.lifecycle.ViewModel
import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.internal.analytics.inhouse.trackers.ScreenTracker
import com.ixsafen.android.sdk.capture.internal.ui.countryselection.SupportedDocumentsRepository
import com.ixsafen.android.sdk.capture.internal.util.SchedulersProvider
import com.ixsafen.android.sdk.capture.utils.CountryCode
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.BehaviorSubject

internal class DocumentSelectionViewModel(
    private val screenTracker: ScreenTracker,
    private val supportedDocumentsRepository: SupportedDocumentsRepository,
    private val schedulersProvider: SchedulersProvider,
    private val countryCode: CountryCode,
    private val displayedDocumentTypes: List<DocumentType>
) : ViewModel() {

    /**
     * Replays the latest state to each new subscriber, so a recreated view gets the list again
     * without another load.
     */
    private val stateSubject: BehaviorSubject<State> = BehaviorSubject.create()

    /**
     * The lazy delegate makes loadDocumentTypes run at most once per view model, on the first
     * access.
     */
    val state: Observable<State> by lazy {
        val output = stateSubject.hide()
        loadDocumentTypes()
        output
    }

    private fun loadDocumentTypes() {
        Single
            .fromCallable {
                // A non-empty given list wins; an empty list such as [] falls through to the
                // repository lookup for countryCode.
                displayedDocumentTypes.takeIf(List<DocumentType>::isNotEmpty)
                    ?: supportedDocumentsRepository.findSupportedDocumentTypes(countryCode)
            }
            .subscribeOn(schedulersProvider.computation)
            .observeOn(schedulersProvider.ui)
            .map(::State)
            .subscribe { state -> stateSubject.onNext(state) }
    }

    fun trackDocumentSelection() {
        screenTracker.trackDocumentTypeSelection()
    }

    data class State(
        val displayedDocumentTypes: List<DocumentType>
    )

    interface Factory {
        fun create(
            countryCode: CountryCode,
            displayedDocumentTypes: List<DocumentType>
        ): DocumentSelectionViewModel
    }
}

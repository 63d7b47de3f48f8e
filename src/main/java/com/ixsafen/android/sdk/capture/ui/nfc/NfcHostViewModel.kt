package com.ixsafen.android.sdk.capture.ui.nfc

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/** Shared by [NfcHostFragment] and its screens: the screens report the user's choices here. */
internal class NfcHostViewModel : ViewModel() {

    enum class Choice { SCAN, SKIP }

    /**
     * A PublishSubject keeps nothing: a choice made while no view is subscribed is lost.
     */
    private val choiceSubject = PublishSubject.create<Choice>()

    /**
     * Hidden so subscribers cannot push choices through this stream.
     */
    val choices: Observable<Choice> = choiceSubject.hide()

    fun onNfcScanClicked() = choiceSubject.onNext(Choice.SCAN)

    fun onSkipNfcScanClicked() = choiceSubject.onNext(Choice.SKIP)
}

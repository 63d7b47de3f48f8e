/*
 * Turns a repository lookup for a guidance video into a stream of view states. Each fetch first
 * emits Loading, runs the lookup on the io scheduler, and then emits Success with the file path or
 * Error on the ui scheduler. States pass through a BehaviorSubject, so a late subscriber still
 * gets the most recent one. Subscriptions collect in a CompositeDisposable that onStop clears,
 * which drops any result still pending.
 */
package com.ixsafen.android.sdk.capture.component.active.video.capture.internal.viewmodel

import com.ixsafen.android.sdk.capture.component.active.video.capture.domain.repository.AVCGuidanceVideoRepository
import com.ixsafen.android.sdk.capture.internal.util.SchedulersProvider
import com.ixsafen.android.sdk.capture.utils.plusAssign
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.BehaviorSubject

internal class AVCGuidanceVideoViewModelImpl(
    private val guidanceVideoRepository: AVCGuidanceVideoRepository,
    private val schedulersProvider: SchedulersProvider,
) : AVCGuidanceVideoViewModel {
    /**
     * Created with no initial value, so observers get nothing until the first fetch.
     */
    private val guidanceVideoSubject: BehaviorSubject<AVCGuidanceVideoViewModel.GuidanceVideoViewState> =
        BehaviorSubject.create()
    private val compositeDisposable = CompositeDisposable()

    /**
     * hide() exposes the states read-only, so callers cannot push states into the subject.
     */
    override val guidanceVideoViewState: Observable<AVCGuidanceVideoViewModel.GuidanceVideoViewState> =
        guidanceVideoSubject.hide()

    override fun fetchGuidanceVideo(location: AVCGuidanceVideoLocation) {
        guidanceVideoSubject.onNext(AVCGuidanceVideoViewModel.GuidanceVideoViewState.Loading)
        compositeDisposable += guidanceVideoRepository.get(location)
            .subscribeOn(schedulersProvider.io)
            .observeOn(schedulersProvider.ui)
            .subscribe(
                { file -> guidanceVideoSubject.onNext(AVCGuidanceVideoViewModel.GuidanceVideoViewState.Success(file.path)) },
                { guidanceVideoSubject.onNext(AVCGuidanceVideoViewModel.GuidanceVideoViewState.Error) },
            )
    }

    override fun onStop() {
        // clear() disposes the current subscriptions but keeps the container usable, so fetches
        // after onStop still work.
        compositeDisposable.clear()
    }
}

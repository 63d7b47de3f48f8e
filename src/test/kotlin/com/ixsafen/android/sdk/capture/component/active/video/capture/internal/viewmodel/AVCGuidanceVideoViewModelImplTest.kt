/*
 * Checks the state sequence that AVCGuidanceVideoViewModelImpl emits when fetching a guidance
 * video through the real repository. Each fetch first emits Loading and then Success with the
 * path, or Error. With io held on a TestScheduler, onStop before the work runs drops that fetch
 * but leaves later fetches working.
 */
package com.ixsafen.android.sdk.capture.component.active.video.capture.internal.viewmodel

import com.ixsafen.android.sdk.capture.component.active.video.capture.data.repository.AVCGuidanceVideoRepositoryImpl
import com.ixsafen.android.sdk.capture.component.active.video.capture.internal.viewmodel.AVCGuidanceVideoViewModel.GuidanceVideoViewState
import com.ixsafen.android.sdk.capture.testSchedulers
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.Test
import java.io.File

class AVCGuidanceVideoViewModelImplTest {

    /**
     * A real temporary file is needed so the existing path can succeed; deleteOnExit removes it
     * when the JVM ends.
     */
    private val video = File.createTempFile("guidance", ".mp4").apply { deleteOnExit() }

    @Test
    fun loadsThenGivesTheVideoFileOrAnError() {
        val viewModel = AVCGuidanceVideoViewModelImpl(AVCGuidanceVideoRepositoryImpl(), testSchedulers())
        // test() subscribes a recorder that keeps every state in order.
        val states = viewModel.guidanceVideoViewState.test()

        viewModel.fetchGuidanceVideo(AVCGuidanceVideoLocation(video.path))
        // The ".missing" suffix names a file that does not exist, which ends in Error.
        viewModel.fetchGuidanceVideo(AVCGuidanceVideoLocation(video.path + ".missing"))

        states.assertValues(
            GuidanceVideoViewState.Loading,
            GuidanceVideoViewState.Success(video.path),
            GuidanceVideoViewState.Loading,
            GuidanceVideoViewState.Error,
        )
    }

    @Test
    fun stopDropsThePendingRequestButNotLaterOnes() {
        val io = TestScheduler()
        // The io TestScheduler holds the fetch's work until triggerActions, leaving room to call
        // onStop first.
        val viewModel = AVCGuidanceVideoViewModelImpl(AVCGuidanceVideoRepositoryImpl(), testSchedulers(io = io))
        val states = viewModel.guidanceVideoViewState.test()

        viewModel.fetchGuidanceVideo(AVCGuidanceVideoLocation(video.path))
        viewModel.onStop()
        io.triggerActions()
        // Only the Loading emitted at the start of the fetch remains; the result of the dropped
        // work never arrives.
        states.assertValues(GuidanceVideoViewState.Loading)

        viewModel.fetchGuidanceVideo(AVCGuidanceVideoLocation(video.path))
        io.triggerActions()
        // A fetch after onStop emits its own Loading and then Success.
        states.assertValues(GuidanceVideoViewState.Loading, GuidanceVideoViewState.Loading, GuidanceVideoViewState.Success(video.path))
    }
}

package capture.flow

import android.Manifest
import android.app.Activity
import com.ixsafen.android.sdk.capture.common.permissions.RuntimePermissionsManager
import com.ixsafen.android.sdk.capture.flow.CaptureStepDataBundle
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

/**
 * Checks the camera permission that capture needs; when it is missing the workflow screen asks for
 * it, and its answer comes back as [UiEvent.OnPermissionsResult].
 */
internal class PermissionsFlowHelper(
    private val activity: Activity,
    private val runtimePermissionsManager: RuntimePermissionsManager,
) {

    /** Hands on [captureStepDataBundle] once the permission is granted; a refusal hands on nothing. */
    fun checkRuntimePermissions(
        uiEventObservable: Observable<UiEvent>,
        captureStepDataBundle: CaptureStepDataBundle,
    ): Observable<CaptureStepDataBundle> =
        if (runtimePermissionsManager.hasPermission(Manifest.permission.CAMERA)) {
            // Already granted: the bundle goes on at once, with no request and no waiting for an
            // event.
            Observable.just(captureStepDataBundle)
        } else {
            // The request is made on subscription. Only the first permissions result after it
            // counts, so a refusal completes the stream empty.
            Completable.fromAction {
                runtimePermissionsManager.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), REQUEST_CODE)
            }.andThen(uiEventObservable.ofType(UiEvent.OnPermissionsResult::class.java).take(1))
                .filter { it.granted }
                .map { captureStepDataBundle }
        }

    companion object {
        /**
         * Passed with the permission request; keep it distinct from the activity's other request
         * codes.
         */
        const val REQUEST_CODE = 101
    }
}

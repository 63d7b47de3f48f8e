/*
 * Ties an RxJava subscription to an AndroidX lifecycle, so a fragment's view can drop its
 * subscriptions without disposing them by hand.
 */
package rxlifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.rxjava3.disposables.Disposable

/** Disposes this subscription when [owner]'s lifecycle is destroyed. */
internal fun Disposable.disposeOnLifecycle(owner: LifecycleOwner) {
    owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) = dispose()
    })
}

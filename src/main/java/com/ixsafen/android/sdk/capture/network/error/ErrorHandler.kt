package com.ixsafen.android.sdk.capture.network.error

import com.ixsafen.android.sdk.capture.internal.util.logging.Timber
import io.reactivex.rxjava3.core.SingleTransformer
import retrofit2.HttpException

/** Logs a failed request, with the server's error body when the server answered, and passes the error on. */
class ErrorHandler {
    /**
     * Non-HTTP errors log with a null message, which Timber replaces with the error's own message.
     */
    fun <T : Any> handleError() = SingleTransformer<T, T> { upstream ->
        upstream.doOnError { error ->
            Timber.e(error, (error as? HttpException)?.response()?.errorBody()?.string())
        }
    }
}

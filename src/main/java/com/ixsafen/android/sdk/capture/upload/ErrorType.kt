package com.ixsafen.android.sdk.capture.upload

/** Why an upload to the backend failed. */
sealed class ErrorType {
    object Network : ErrorType()
    object Generic : ErrorType()
    object TokenExpired : ErrorType()
    /**
     * The only case that carries text; the others are singletons.
     */
    class InvalidCertificate(val message: String) : ErrorType()
}

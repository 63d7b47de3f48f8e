package errors

/** An error with a machine-readable [code], as a module's code throws it. */
open class CodedError(val code: String, message: String, cause: Throwable? = null) : Exception(message, cause)

package expo.modules.kotlin.exception

import kotlin.reflect.KClass
import kotlin.reflect.KType

/** An exception with a machine-readable [code] that a module function hands back to JS. */
open class CodedException(val code: String, message: String?, cause: Throwable?) : Exception(message, cause)

/** Wraps a failure that came without a code. */
class UnexpectedException(cause: Throwable) : CodedException("ERR_UNEXPECTED", cause.toString(), cause)

/**
 * Names the target class, or the whole type when its classifier is not a class. The cause's
 * message is appended.
 */
class ArgumentCastException(argumentType: KType, index: Int, receivedType: String, cause: CodedException) :
    CodedException(
        "ERR_ARGUMENT_CAST",
        "The argument at index $index (received $receivedType) cannot be cast to " +
            "${(argumentType.classifier as? KClass<*>)?.simpleName ?: argumentType}: ${cause.message}",
        cause,
    )

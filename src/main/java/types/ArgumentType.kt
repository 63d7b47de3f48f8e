/*
 * Describes one declared argument of a module function and converts an incoming JS value to it: a
 * bridge Dynamic is first unwrapped by its ReadableType, a non-null value goes through the
 * supplied cast, and null is returned only for a nullable KType, else an ERR_NULL_ARGUMENT
 * CodedException is thrown.
 */
package types

import com.facebook.react.bridge.Dynamic
import com.facebook.react.bridge.ReadableType
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.jni.ExpectedType
import kotlin.reflect.KType
import kotlin.reflect.typeOf

/**
 * The declared type of one function argument: [convert] turns a JS value, a bridge [Dynamic] or a
 * plain value, into [kType] through [cast], or throws.
 */
class ArgumentType(
    private val kType: KType,
    private val jsType: ReadableType,
    private val cast: (Any) -> Any?,
) {
    fun kType(): KType = kType

    fun expectedType(): ExpectedType = ExpectedType(jsType)

    fun convert(value: Any?): Any? {
        val plain = if (value is Dynamic) value.read() else value
        if (plain != null) return cast(plain)
        if (kType.isMarkedNullable) return null
        throw CodedException("ERR_NULL_ARGUMENT", "null cannot be given for a non-nullable argument", null)
    }

    private fun Dynamic.read(): Any? = when (type) {
        ReadableType.Null -> null
        ReadableType.Boolean -> asBoolean()
        // Every JS number arrives as a Double, so a cast to Int must convert from Number; the
        // default plain cast would throw.
        ReadableType.Number -> asDouble()
        ReadableType.String -> asString()
        ReadableType.Array -> asArray()
        ReadableType.Map -> asMap()
    }

    companion object {
        inline fun <reified T> of(jsType: ReadableType, noinline cast: (Any) -> Any? = { it as T }) =
            ArgumentType(typeOf<T>(), jsType, cast)
    }
}

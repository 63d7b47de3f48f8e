/*
 * Base for a function exposed on a JavaScript module object. Subclasses install it with
 * installInto and turn incoming arguments into typed values with the two convert methods. Both
 * methods check the argument count the same way and convert each position through its
 * ArgumentType. Any conversion failure is rethrown as ArgumentCastException, carrying the expected
 * type, the position and the received type.
 */
package app.module

import com.facebook.react.bridge.ReadableArray
import errors.CodedError
import exceptions.InvalidArgsNumberException
import expo.modules.kotlin.exception.ArgumentCastException
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.exception.UnexpectedException
import expo.modules.kotlin.jni.ExpectedType
import expo.modules.kotlin.jni.JavaScriptModuleObject
import runtime.AppContext
import runtime.ReadableArrays
import types.ArgumentType

abstract class ModuleFunction(
    name: String,
    argTypes: Array<ArgumentType>,
) {
    protected val name: String
    protected val argTypes: Array<ArgumentType>
    private val requiredArgCount: Int

    abstract fun installInto(
        appContext: AppContext,
        jsObject: JavaScriptModuleObject,
    )

    fun getArgCount(): Int = argTypes.size

    protected fun convertReadableArgs(args: ReadableArray): Array<Any?> {
        // Accepts from requiredArgCount up to argTypes.size arguments. For example, with two types
        // where only the last is nullable, one or two arguments pass.
        if (requiredArgCount > args.size() || args.size() > argTypes.size) {
            throw InvalidArgsNumberException(args.size(), argTypes.size, requiredArgCount)
        }

        // Sized to every declared type, so omitted trailing arguments read as null.
        val converted = arrayOfNulls<Any>(argTypes.size)
        val iterator = ReadableArrays.iterator(args)

        for (index in 0 until args.size()) {
            val argType = argTypes[index]
            val dynamic = iterator.next()

            try {
                converted[index] = argType.convert(dynamic)
            } catch (e: CodedException) {
                // Every failure is wrapped the same way. A CodedError is first rebuilt as a
                // CodedException, and anything else is wrapped as an UnexpectedException.
                throw ArgumentCastException(argType.kType(), index, dynamic.type.toString(), e)
            } catch (e: CodedError) {
                val ce = CodedException(e.code, e.message, e.cause)
                throw ArgumentCastException(argType.kType(), index, dynamic.type.toString(), ce)
            } catch (e: Throwable) {
                val ue = UnexpectedException(e)
                throw ArgumentCastException(argType.kType(), index, dynamic.type.toString(), ue)
            } finally {
                // Runs whether conversion succeeds or throws, so each value read is recycled.
                dynamic.recycle()
            }
        }
        return converted
    }

    /**
     * Same count and conversion rules as convertReadableArgs, for values already materialized; the
     * received type is reported from the value's Java class.
     */
    protected fun convertArgs(args: Array<Any?>): Array<Any?> {
        if (requiredArgCount > args.size || args.size > argTypes.size) {
            throw InvalidArgsNumberException(args.size, argTypes.size, requiredArgCount)
        }

        val convertedArgs = arrayOfNulls<Any>(argTypes.size)
        val iterator = args.iterator()
        for (index in 0 until args.size) {
            val item = iterator.next()
            val argType = argTypes[index]
            try {
                convertedArgs[index] = argType.convert(item)
            } catch (e: CodedException) {
                throw ArgumentCastException(argType.kType(), index, item?.javaClass.toString(), e)
            } catch (e: CodedError) {
                val ce = CodedException(e.code, e.message, e.cause)
                throw ArgumentCastException(argType.kType(), index, item?.javaClass.toString(), ce)
            } catch (e: Throwable) {
                val ue = UnexpectedException(e)
                throw ArgumentCastException(argType.kType(), index, item?.javaClass.toString(), ue)
            }
        }
        return convertedArgs
    }

    fun getExpectedArgTypes(): List<ExpectedType> =
        argTypes.map { it.expectedType() }

    /**
     * Example: for [String, Int?, Boolean, Long?] the reversed list finds a non-nullable type at
     * index 1, so requiredArgCount is 4 - 1 = 3. If all types are nullable, indexOfFirst gives -1
     * and the count is 0.
     */
    init {
        this.name = name
        this.argTypes = argTypes
        // Arguments up to the last non-nullable one are required.
        requiredArgCount = argTypes.reversed().indexOfFirst { argType -> !argType.kType().isMarkedNullable }
            .takeIf {
                it >= 0
            }?.let { argTypes.size - it } ?: 0
    }
}

/*
 * Tests a synchronous module function end to end. repeat takes a string, a positive count and an
 * optional separator, and is called both through the installed JS module object with plain values
 * and directly with a bridge array whose numbers are doubles. The tests cover argument conversion,
 * trailing nullable arguments filled with null, argument count checks, and how each kind of cast
 * failure is wrapped in an ArgumentCastException.
 */
package app.module

import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.ReadableType
import errors.CodedError
import exceptions.InvalidArgsNumberException
import expo.modules.kotlin.exception.ArgumentCastException
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.exception.UnexpectedException
import expo.modules.kotlin.jni.JavaScriptModuleObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import runtime.AppContext
import types.ArgumentType

class ModuleFunctionTest {

    /**
     * Converts the Double the bridge delivers to Int and throws a CodedError below 1; for example
     * 0.0 gives "0 is not positive".
     */
    private val positive = ArgumentType.of<Int>(ReadableType.Number) { value ->
        (value as Number).toInt().also { if (it < 1) throw CodedError("ERR_NOT_POSITIVE", "$it is not positive") }
    }
    private val repeat = SyncFunction(
        "repeat",
        arrayOf(ArgumentType.of<String>(ReadableType.String), positive, ArgumentType.of<String?>(ReadableType.String)),
    ) { (text, times, separator) -> List(times as Int) { text }.joinToString(separator as String? ?: "") }
    /**
     * One module object with repeat installed, shared by all tests; one test adds options to it.
     */
    private val js = JavaScriptModuleObject().also { repeat.installInto(AppContext(), it) }

    @Test
    fun aRegisteredFunctionConvertsItsArgumentsAndReturnsItsResult() {
        assertEquals("ab-ab", js.callSync("repeat", "ab", 2, "-"))
        assertEquals("ab+ab+ab", repeat.call(JavaOnlyArray.of("ab", 3.0, "+")))
    }

    @Test
    fun omittedTrailingNullableArgumentsArriveAsNull() {
        // Two arguments for three parameters: the missing nullable separator becomes null, the
        // join falls back to an empty string, and the result is abab.
        assertEquals("abab", js.callSync("repeat", "ab", 2))
        assertEquals("x", repeat.call(JavaOnlyArray.of("x", 1.0)))
        val options = SyncFunction("options", arrayOf(ArgumentType.of<String?>(ReadableType.String))) { it.toList() }
        options.installInto(AppContext(), js)
        // A function whose only argument is nullable accepts zero arguments and receives a list
        // holding one null.
        assertEquals(listOf(null), js.callSync("options"))
    }

    @Test
    fun aWrongArgumentCountIsRejected() {
        // Too few non-nullable arguments and too many arguments are both rejected, through either
        // call path.
        assertThrows(InvalidArgsNumberException::class.java) { js.callSync("repeat", "ab") }
        assertThrows(InvalidArgsNumberException::class.java) { js.callSync("repeat", "ab", 2, "-", "?") }
        assertThrows(InvalidArgsNumberException::class.java) { repeat.call(JavaOnlyArray.of("ab")) }
    }

    /**
     * Runs the same bad arguments through both call paths, checks that the bridge path's message
     * names the ReadableType received, requires both causes to have the same class, and returns
     * the JS-path cause for code checks.
     */
    private fun castFailure(vararg args: Any?, receivedType: String): CodedException {
        val fromReadable = assertThrows(ArgumentCastException::class.java) { repeat.call(JavaOnlyArray.of(*args)) }
        assertTrue(fromReadable.message!!, fromReadable.message!!.contains("received $receivedType"))
        val fromArray = assertThrows(ArgumentCastException::class.java) { js.callSync("repeat", *args) }
        assertEquals(fromReadable.cause!!.javaClass, fromArray.cause!!.javaClass)
        return fromArray.cause as CodedException
    }

    @Test
    fun aCodedExceptionIsWrappedWithTheIndexAndReceivedType() {
        val cause = castFailure(null, 2.0, receivedType = "Null")
        assertEquals("ERR_NULL_ARGUMENT", cause.code)
        val e = assertThrows(ArgumentCastException::class.java) { js.callSync("repeat", null, 2) }
        // The JS path names the argument's index and, for null, the value itself.
        assertTrue(e.message!!, e.message!!.startsWith("The argument at index 0 (received null)"))
    }

    @Test
    fun aCodedErrorIsRewrappedAsCodedExceptionKeepingItsCode() {
        val cause = castFailure("ab", 0.0, receivedType = "Number")
        assertEquals("ERR_NOT_POSITIVE", cause.code)
        assertEquals("0 is not positive", cause.message)
    }

    @Test
    fun anyOtherFailureIsWrappedAsUnexpected() {
        val cause = castFailure("ab", "two", receivedType = "String")
        // The ClassCastException from the Number cast is neither coded exception nor coded error,
        // so it is wrapped as an UnexpectedException.
        assertTrue(cause is UnexpectedException && cause.cause is ClassCastException)
        val e = assertThrows(ArgumentCastException::class.java) { js.callSync("repeat", "ab", "two") }
        // For a non-null value the JS path reports its Java class, here for the string at index 1.
        assertTrue(e.message!!, e.message!!.contains("index 1 (received class java.lang.String)"))
    }
}

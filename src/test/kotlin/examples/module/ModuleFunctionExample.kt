/*
 * Builds a SyncFunction with three argument types, installs it on a JavaScriptModuleObject, and
 * calls it through callSync with five argument lists. Each call prints its result, or the
 * CodedException's code and message, and one last call goes through call with a bridge array.
 */
package examples.module

import app.module.SyncFunction
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.ReadableType
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.jni.JavaScriptModuleObject
import org.junit.Test
import runtime.AppContext
import types.ArgumentType

/** Registers a function with a few argument types and calls it with good and bad arguments. */
class ModuleFunctionExample {
    @Test
    fun run() {
        // The Number converter gives the body the Int it casts times to. For ("Ada", 2, true) the
        // text is "Hello, Ada! " twice, uppercased. A null loud leaves the text as it is.
        val greet = SyncFunction(
            "greet",
            arrayOf(
                ArgumentType.of<String>(ReadableType.String),
                ArgumentType.of<Int>(ReadableType.Number) { (it as Number).toInt() },
                ArgumentType.of<Boolean?>(ReadableType.Boolean),
            ),
        ) { (name, times, loud) -> "Hello, $name! ".repeat(times as Int).let { if (loud == true) it.uppercase() else it } }
        val js = JavaScriptModuleObject().also { greet.installInto(AppContext(), it) }
        val calls = listOf(arrayOf("Ada", 2, true), arrayOf("Ada", 1), arrayOf("Ada"), arrayOf(null, 1), arrayOf("Ada", "two"))
        for (args in calls) {
            val result = try { js.callSync("greet", *args) } catch (e: CodedException) { "${e.code}: ${e.message}" }
            println("greet(${args.joinToString()}) -> $result")
        }
        println("bridge greet([\"Bob\", 1.0]) -> ${greet.call(JavaOnlyArray.of("Bob", 1.0))}")
    }
}

package app.module

import com.facebook.react.bridge.ReadableArray
import expo.modules.kotlin.jni.JavaScriptModuleObject
import runtime.AppContext
import types.ArgumentType

/** A synchronous function of a JS module: a call converts its arguments by their types and runs [body] with them. */
class SyncFunction(
    name: String,
    argTypes: Array<ArgumentType>,
    private val body: (Array<Any?>) -> Any?,
) : ModuleFunction(name, argTypes) {

    /** A call through the bridge, which hands the arguments in as a [ReadableArray]. */
    fun call(args: ReadableArray): Any? = body(convertReadableArgs(args))

    /**
     * A call from Kotlin with plain values, converted by the same argument types as a bridge call.
     */
    fun call(args: Array<Any?>): Any? = body(convertArgs(args))

    override fun installInto(appContext: AppContext, jsObject: JavaScriptModuleObject) {
        // A JS call under [name] converts its arguments the same way before [body] runs.
        jsObject.registerSyncFunction(name) { args -> call(args) }
    }
}

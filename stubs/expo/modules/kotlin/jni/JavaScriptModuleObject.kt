package expo.modules.kotlin.jni

/**
 * Stand-in for the JS engine's host object of a module (the engine is not rebuilt): it keeps the
 * functions registered on it by name, and [callSync] invokes one with a call's arguments in place
 * of the engine.
 */
class JavaScriptModuleObject {
    private val functions = HashMap<String, (Array<Any?>) -> Any?>()

    fun registerSyncFunction(name: String, body: (Array<Any?>) -> Any?) {
        functions[name] = body
    }

    fun callSync(name: String, vararg args: Any?): Any? = functions.getValue(name)(arrayOf(*args))
}

package expo.modules.kotlin.jni

import com.facebook.react.bridge.ReadableType

/** The JS type that a function expects at one argument position. */
class ExpectedType(val jsType: ReadableType)

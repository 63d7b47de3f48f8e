package com.cyvazo.sdk.common.utils.extensions

import kotlin.reflect.KClass

/**
 * Reads the field [fieldName] of this object, declared in its class or in a superclass.
 */
fun Any.get(fieldName: String): Any? {
    // Walks up to Object; throws NoSuchElementException when no class declares the field.
    val field = generateSequence<Class<*>>(javaClass) { it.superclass }
        .firstNotNullOf { runCatching { it.getDeclaredField(fieldName) }.getOrNull() }
    // Lets private fields be read too.
    field.isAccessible = true
    return field.get(this)
}

/**
 * The class named by this string, or Nothing::class (which no object has) when it is not on the
 * classpath.
 */
fun String.toKClass(): KClass<*> =
    runCatching { Class.forName(this).kotlin }.getOrDefault(Nothing::class)

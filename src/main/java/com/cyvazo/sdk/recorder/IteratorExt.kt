package com.cyvazo.sdk.recorder

/**
 * Removes and returns the first matching element, or null after consuming all.
 */
inline fun <E> MutableIterator<E>.removeFirstMatching(predicate: (E) -> Boolean): E? {
    while (hasNext()) {
        val item = next()
        if (predicate(item)) {
            remove()
            return item
        }
    }
    return null
}

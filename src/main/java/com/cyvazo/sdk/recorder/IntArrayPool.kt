/*
 * Pools IntArrays by exact length, so a 1080-element request reuses only an unlocked 1080-element
 * array. Each obtain marks the array locked and stamps the time. Release unlocks the matching
 * array and drops other unlocked arrays idle for over 10 seconds.
 */
package com.cyvazo.sdk.recorder

import java.util.LinkedList

internal object IntArrayPool {

    private const val ARRAY_HOLDER_EXPIRATION = 10000L

    private val pool = LinkedList<IntArrayHolder>()

    fun obtain(size: Int): IntArray =
        synchronized(pool) {
            // Size must match exactly; an unlocked array of another length is skipped and a new
            // one is added.
            val holder =
                pool.firstOrNull { !it.isLocked && it.array.size == size } ?: IntArrayHolder(
                    size
                ).also { pool.add(it) }
            holder.lastUsed = System.currentTimeMillis()
            holder.isLocked = true

            holder.array
        }

    fun release(value: IntArray) {
        val threshold = System.currentTimeMillis() - ARRAY_HOLDER_EXPIRATION
        synchronized(pool) {
            val iterator = pool.iterator()
            while (iterator.hasNext()) {
                val holder = iterator.next()
                // The released array is unlocked even if old; only other holders are aged out.
                if (holder.holdsArray(value)) {
                    holder.unlock()
                } else if (holder.isIdleSince(threshold)) {
                    iterator.remove()
                }
            }
        }
    }

    private class IntArrayHolder(size: Int) {
        val array = IntArray(size)

        var isLocked = false
        var lastUsed = 0L

        fun unlock() {
            isLocked = false
        }

        fun isIdleSince(time: Long): Boolean = !isLocked && lastUsed < time

        fun holdsArray(array: IntArray) = this.array === array

        override fun toString(): String = "IntArrayHolder(size: ${array.size}, isLocked: $isLocked)"
    }
}

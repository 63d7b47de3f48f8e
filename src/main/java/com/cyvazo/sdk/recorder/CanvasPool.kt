/*
 * Pools Canvas objects so repeated drawing reuses them instead of allocating new ones. obtain
 * locks and returns the first unlocked canvas, or makes a new one, and release unlocks it; both
 * hold the list's monitor.
 */
package com.cyvazo.sdk.recorder

import android.graphics.Canvas
import java.util.LinkedList

object CanvasPool {

    private const val CANVAS_HOLDER_EXPIRATION = 10000L

    private val holders = LinkedList<CanvasHolder>()

    fun obtain(): Canvas =
        synchronized(holders) {
            val holder =
                holders.firstOrNull { !it.isLocked } ?: CanvasHolder().also { holders.add(it) }
            holder.lastUsed = System.currentTimeMillis()
            holder.isLocked = true

            holder.canvas
        }

    fun release(canvas: Canvas) {
        // Holders obtained more than 10 000 ms ago and not locked are dropped here, so pruning
        // happens only on release.
        val threshold = System.currentTimeMillis() - CANVAS_HOLDER_EXPIRATION
        synchronized(holders) {
            val iterator = holders.iterator()
            while (iterator.hasNext()) {
                val holder = iterator.next()
                // The canvas is matched by identity; a canvas not from this pool unlocks nothing.
                if (holder.holdsCanvas(canvas)) {
                    holder.unlock()
                } else if (holder.isIdleSince(threshold)) {
                    iterator.remove()
                }
            }
        }
    }

    private class CanvasHolder {
        val canvas = Canvas()

        var isLocked = false
        var lastUsed = 0L

        fun unlock() {
            isLocked = false
        }

        fun isIdleSince(time: Long): Boolean = !isLocked && lastUsed < time

        fun holdsCanvas(canvas: Canvas) = this.canvas === canvas

        override fun toString(): String = "CanvasHolder(isLocked: $isLocked)"
    }
}

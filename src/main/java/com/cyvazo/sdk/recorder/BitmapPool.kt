package com.cyvazo.sdk.recorder

import android.graphics.Bitmap
import java.util.LinkedList

internal object BitmapPool {

    private const val BITMAP_EXPIRATION = 10000L

    // Released bitmaps with the time of their release
    private val pool = LinkedList<Pair<Bitmap, Long>>()

    /**
     * Takes a pooled bitmap of exactly this size out of the pool, or makes a new ARGB_8888 one.
     */
    fun obtain(width: Int, height: Int): Bitmap =
        synchronized(pool) {
            pool.iterator().removeFirstMatching { (bitmap, _) ->
                bitmap.width == width && bitmap.height == height
            }?.first
        } ?: Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

    fun release(bitmap: Bitmap) {
        // Bitmaps released more than 10 seconds ago are dropped during a release.
        val now = System.currentTimeMillis()
        synchronized(pool) {
            // Expiry runs only on release, so an idle pool keeps its bitmaps.
            pool.removeAll { (_, released) -> released < now - BITMAP_EXPIRATION }
            pool.add(bitmap to now)
        }
    }
}

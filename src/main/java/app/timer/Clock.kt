/*
 * Time source and delayed scheduling, kept behind one interface so they can be swapped.
 */
package app.timer

interface Clock {

    val now: Long

    fun postDelayed(intervalMillis: Long, callback: () -> Unit)
}

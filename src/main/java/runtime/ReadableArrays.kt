package runtime

import com.facebook.react.bridge.Dynamic
import com.facebook.react.bridge.ReadableArray

/**
 * Items are read lazily, one getDynamic call per step, in index order.
 */
object ReadableArrays {
    /** The array's items in order, each as a [Dynamic] that the caller recycles once read. */
    fun iterator(array: ReadableArray): Iterator<Dynamic> =
        (0 until array.size()).asSequence().map(array::getDynamic).iterator()
}

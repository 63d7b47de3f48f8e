package com.cyvazo.sdk.screenshot.extension

import android.view.View
import android.view.ViewGroup

/**
 * Calls [action] for this view and then for each of its descendants.
 */
fun View.forEachView(action: (View) -> Unit) {
    // Pre-order: the view itself comes first, so the root is visited before its children.
    action(this)
    if (this is ViewGroup) {
        for (index in 0 until childCount) {
            getChildAt(index).forEachView(action)
        }
    }
}

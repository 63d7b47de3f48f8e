package com.ixsafen.android.sdk.capture.utils

import android.view.View

fun View.toVisible(animation: Boolean = true) = show(View.VISIBLE, animation)

fun View.toInvisible(animation: Boolean = true) = show(View.INVISIBLE, animation)

fun View.toGone(animation: Boolean = true) = show(View.GONE, animation)

// With animation the view fades in when it becomes visible; hiding is immediate.
private fun View.show(newVisibility: Int, animation: Boolean) {
    // Only a view that is not yet visible fades in from 0. A visible view keeps its alpha, and
    // hiding is immediate.
    if (animation && newVisibility == View.VISIBLE && visibility != View.VISIBLE) {
        alpha = 0f
        animate().alpha(1f)
    }
    visibility = newVisibility
}

/*
 * Gathers small helpers for views and resources that need a context or a laid-out view, plus a
 * short vibration that signals success.
 */
package com.ixsafen.android.sdk.capture.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

private const val SUCCESS_VIBRATION_MS = 100L

/** Moves the accessibility focus to this view. */
fun View.setDefaultAccessibilityFocus() {
    sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
}

fun View.changeLayoutParams(block: (ViewGroup.LayoutParams) -> Unit) {
    // Assigning the params back to the view makes it request a new layout; editing the object in
    // place alone does not.
    layoutParams = layoutParams.also(block)
}

/** Runs [block] at once if the view has a size, or after its next layout. */
fun View.runOnMeasured(block: () -> Unit) {
    // A width or height of zero counts as not measured yet.
    if (width > 0 && height > 0) {
        block()
    } else {
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
                // The listener removes itself before running the block, so the block runs once, on
                // the first layout change of any kind.
                removeOnLayoutChangeListener(this)
                block()
            }
        })
    }
}

fun dimen(context: Context, @DimenRes id: Int): Float = context.resources.getDimension(id)

fun getVectorDrawable(context: Context, @DrawableRes id: Int): Drawable? = AppCompatResources.getDrawable(context, id)

fun vibrateForSuccess(context: Context) {
    // Nothing happens when the device has no vibrator service. VibrationEffect needs API level 26.
    context.getSystemService(Vibrator::class.java)
        ?.vibrate(VibrationEffect.createOneShot(SUCCESS_VIBRATION_MS, VibrationEffect.DEFAULT_AMPLITUDE))
}

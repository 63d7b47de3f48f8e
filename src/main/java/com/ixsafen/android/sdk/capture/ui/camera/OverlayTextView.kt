/*
 * Lays out two centred white text views one above the other, the main one at 18sp and the
 * secondary one at 14sp. Callers set both texts by string resource id. Setting the secondary text
 * also makes it visible, and its visibility can be changed on its own afterwards.
 */
package com.ixsafen.android.sdk.capture.ui.camera

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.ixsafen.android.sdk.capture.utils.Visibility as TextVisibility

/** The main and the secondary instruction under a document's frame. */
internal class OverlayTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Both views are built in field order before init adds them, so the main text always sits
     * above the secondary one.
     */
    private val mainText = newTextView(MAIN_TEXT_SP)
    private val secondaryText = newTextView(SECONDARY_TEXT_SP)

    init {
        orientation = VERTICAL
        addView(mainText)
        addView(secondaryText)
    }

    fun setMainText(@StringRes text: Int) = mainText.setText(text)

    fun setSecondaryText(@StringRes text: Int) {
        secondaryText.setText(text)
        setSecondaryTextVisibility(TextVisibility.VISIBLE)
    }

    /**
     * The when covers every TextVisibility value with no else branch, so a new value won't compile
     * until it is mapped to a View constant here.
     */
    fun setSecondaryTextVisibility(visibility: TextVisibility) {
        secondaryText.visibility = when (visibility) {
            TextVisibility.VISIBLE -> View.VISIBLE
            TextVisibility.INVISIBLE -> View.INVISIBLE
            TextVisibility.GONE -> View.GONE
        }
    }

    private fun newTextView(sizeSp: Float) = TextView(context).apply {
        gravity = Gravity.CENTER
        textSize = sizeSp
        setTextColor(Color.WHITE)
    }

    private companion object {
        const val MAIN_TEXT_SP = 18f
        const val SECONDARY_TEXT_SP = 14f
    }
}

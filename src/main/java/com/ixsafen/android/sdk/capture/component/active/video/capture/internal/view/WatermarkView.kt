package com.ixsafen.android.sdk.capture.component.active.video.capture.internal.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixsafen.android.sdk.capture.R

/** The SDK's mark over the camera preview: dark text, or light text on a dark theme. */
internal class WatermarkView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    /**
     * Runs after the XML attributes are applied, so any text or colour given in the layout is
     * replaced.
     */
    init {
        setText(R.string.ixsafen_avc_watermark)
        setTextColor(ContextCompat.getColor(context, R.color.ixsafen_avc_watermark))
    }

    /**
     * Nothing here sets the light colour back.
     */
    fun setDarkTheme() {
        setTextColor(ContextCompat.getColor(context, R.color.ixsafen_avc_watermark_dark_theme))
    }
}

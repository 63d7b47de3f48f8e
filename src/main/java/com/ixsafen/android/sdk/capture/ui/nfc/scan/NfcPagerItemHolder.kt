/*
 * Holds one pager page's image and text views. It looks them up once when created, and bind fills
 * both from resource ids.
 */
package com.ixsafen.android.sdk.capture.ui.nfc.scan

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixsafen.android.sdk.capture.R

internal class NfcPagerItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val imageView: ImageView = itemView.findViewById(R.id.nfcPagerItemImageView)
    private val textView: TextView = itemView.findViewById(R.id.nfcPagerItemText)

    fun bind(imageResourceId: Int, textResourceId: Int) {
        imageView.setImageResource(imageResourceId)
        textView.setText(textResourceId)
    }
}

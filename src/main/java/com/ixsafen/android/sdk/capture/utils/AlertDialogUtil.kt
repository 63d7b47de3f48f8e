/*
 * Helpers that build and show a one-button error AlertDialog, either from a Context with plain
 * strings or from a Fragment with string resources.
 */
package com.ixsafen.android.sdk.capture.utils

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.ixsafen.android.sdk.capture.R

/**
 * By default shows the generic network error title and message; the button only dismisses the
 * dialog.
 */
internal fun Context.showErrorDialog(
    message: String? = getString(R.string.ixsafen_generic_error_network_detail),
    title: String? = getString(R.string.ixsafen_generic_error_network_title)
) {
    AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(R.string.ixsafen_ok) { dialog, _ ->
            dialog.dismiss()
        }.create()
        .show()
}

/**
 * A null resource id leaves out that title or message. The button passes the dialog to
 * positiveButtonAction, which does nothing by default. requireContext needs the fragment to be
 * attached.
 */
internal fun Fragment.showErrorDialog(
    @StringRes titleResId: Int? = null,
    @StringRes messageResId: Int? = null,
    @StringRes positiveButtonResId: Int = R.string.ixsafen_ok,
    cancelable: Boolean = true,
    positiveButtonAction: (DialogInterface) -> Unit = { }
) {
    AlertDialog.Builder(requireContext())
        .setTitle(titleResId?.let { getString(it) })
        .setCancelable(cancelable)
        .setMessage(messageResId?.let { getString(it) })
        .setPositiveButton(positiveButtonResId) { dialog, _ ->
            positiveButtonAction(dialog)
        }.create()
        .show()
}

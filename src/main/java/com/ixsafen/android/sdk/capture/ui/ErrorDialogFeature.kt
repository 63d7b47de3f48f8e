/*
 * Wraps an AlertDialog tied to an attached activity. attach must come before show, and release
 * dismisses any open dialog and forgets the activity. Each show dismisses the previous dialog
 * first, so at most one stays open.
 */
package com.ixsafen.android.sdk.capture.ui

import android.app.Activity
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.ixsafen.android.sdk.capture.R

/** Shows one error dialog at a time on its activity; its button closes it and tells the listener. */
internal class ErrorDialogFeature {

    fun interface Listener {
        fun onErrorDialogClose()
    }

    private var activity: Activity? = null
    private var dialog: AlertDialog? = null

    fun attach(activity: Activity) {
        this.activity = activity
    }

    fun release() {
        dialog?.dismiss()
        dialog = null
        activity = null
    }

    fun show(@StringRes title: Int, message: String?, listener: Listener?) =
        show(title, message, R.string.ixsafen_ok, listener)

    /**
     * With no attached activity, the earlier dialog is still dismissed but no new one appears. The
     * dialog cannot be cancelled, so its button is the only way to close it and reach the
     * listener.
     */
    fun show(@StringRes title: Int, message: String?, @StringRes buttonText: Int, listener: Listener?) {
        dialog?.dismiss()
        dialog = AlertDialog.Builder(activity ?: return)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(buttonText) { _, _ -> listener?.onErrorDialogClose() }
            .show()
    }
}

/*
 * Shared behaviour for the SDK's activities. Setting a toolbar also shows its up arrow, and that
 * arrow goes to onToolbarBackEvent, falling back to system back when it returns false. onStop
 * calls onStopDuringExitWhenSentToBackgroundMode only on a real move to the background, and only
 * when the config asks to exit then. A lazily added progress bar serves as the loading overlay.
 */
package com.ixsafen.android.sdk.capture.ui

import android.content.Intent
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.ixsafen.android.sdk.capture.IxsafenConfig

/** Base of the SDK's activities: toolbar back, loading overlay, results and the background rule. */
internal abstract class BaseActivity : AppCompatActivity() {

    /**
     * The progress bar is created and added over the content on the first setLoading call, even
     * setLoading(false). It takes its wrap-content size and sits centred.
     */
    private val loadingView by lazy {
        ProgressBar(this).also {
            addContentView(it, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
        }
    }

    abstract fun getIxsafenConfig(): IxsafenConfig

    /** Returns false to let the toolbar's back arrow act as the system back. */
    open fun onToolbarBackEvent(): Boolean = false

    abstract fun onStopDuringExitWhenSentToBackgroundMode()

    abstract fun onInvalidCertificateDetected(message: String)

    abstract fun onTokenExpired()

    override fun setSupportActionBar(toolbar: Toolbar?) {
        super.setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            @Suppress("DEPRECATION")
            if (!onToolbarBackEvent()) onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        super.onStop()
        // The callback is skipped when the activity is finishing or changing configuration, so
        // only leaving it alive in the background triggers it.
        if (!isFinishing && !isChangingConfigurations && getIxsafenConfig().exitWhenSentToBackground) {
            onStopDuringExitWhenSentToBackgroundMode()
        }
    }

    fun setLoading(loading: Boolean) {
        loadingView.visibility = if (loading) View.VISIBLE else View.GONE
    }

    fun finishWithResult(resultCode: Int, data: Intent? = null) {
        // The result is set before finish so that the caller receives this code and data.
        setResult(resultCode, data)
        finish()
    }
}

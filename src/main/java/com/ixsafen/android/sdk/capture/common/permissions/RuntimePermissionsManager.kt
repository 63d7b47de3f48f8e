/*
 * Wraps the AndroidX permission helpers around one Context: it checks a single permission, asks an
 * activity for several at once, and interprets the grant results the activity later receives.
 */
package com.ixsafen.android.sdk.capture.common.permissions

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/** Checks and asks for Android runtime permissions. */
internal class RuntimePermissionsManager(private val context: Context) {

    fun hasPermission(permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * The answer does not come back from this call. It arrives later in the activity's permission
     * callback, tagged with this requestCode.
     */
    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) =
        ActivityCompat.requestPermissions(activity, permissions, requestCode)

    /**
     * An empty result array counts as not granted. Results of [GRANTED, DENIED] give false,
     * because every entry must be granted.
     */
    fun werePermissionsGranted(grantResults: IntArray) =
        grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
}

package com.ixsafen.android.sdk.capture.ui

import androidx.appcompat.app.AppCompatActivity

/** Base of the SDK's activities whose screens set the action bar's title. */
internal abstract class IxsafenActivity : AppCompatActivity()

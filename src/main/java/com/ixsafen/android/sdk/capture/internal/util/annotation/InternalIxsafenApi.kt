package com.ixsafen.android.sdk.capture.internal.util.annotation

/** Marks SDK code that is public for the SDK's own modules only, not for integrators. */
@MustBeDocumented
annotation class InternalIxsafenApi

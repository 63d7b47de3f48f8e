package com.ixsafen.android.sdk.capture

/** Why the user left the flow before it ended. */
enum class ExitCode {
    USER_LEFT_ACTIVITY,
}

package com.ixsafen.android.sdk.capture.common.di.qualifier

import javax.inject.Qualifier

/** Marks a Context that must be the application's, not a screen's. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ApplicationContext

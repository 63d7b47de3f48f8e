package com.cyvazo.sdk.wireframe.extension

import android.view.View
import com.cyvazo.sdk.wireframe.model.Wireframe

/**
 * Finds a window's description of a view by the view's identity hash code; null when none matches.
 */
fun Wireframe.Frame.Scene.Window.findViewByInstance(view: View): Wireframe.Frame.Scene.Window.View? =
    views.firstOrNull { it.id == System.identityHashCode(view) }

package com.cyvazo.sdk.wireframe.model

import android.graphics.Rect

/**
 * Only nests the model types; holds no data itself.
 */
class Wireframe {
    class Frame {
        class Scene {
            /**
             * A window's views, each with its place in the window.
             */
            class Window(val views: List<View>) {
                /**
                 * [id] is the identity hash code of the described view.
                 */
                class View(val id: Int, val rect: Rect)
            }
        }
    }
}

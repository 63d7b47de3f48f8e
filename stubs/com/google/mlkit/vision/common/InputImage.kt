// Stand-in for Google ML Kit's InputImage (com.google.mlkit:vision-common): only the members the SDK
// calls. The served library needs ML Kit's runtime, which the library manifests start, and sends usage
// logs to Google's servers, neither of which can be had here; this one only carries the frame.
package com.google.mlkit.vision.common

import android.media.Image

class InputImage private constructor(val mediaImage: Image, val rotationDegrees: Int) {
    companion object {
        fun fromMediaImage(image: Image, rotationDegrees: Int) = InputImage(image, rotationDegrees)
    }
}

// Stand-in for ML Kit's Barcode (Google ML Kit is not usable here): the text a scanner read.
package com.google.mlkit.vision.barcode.common

class Barcode(val rawValue: String?) {
    companion object {
        const val FORMAT_PDF417 = 2048
    }
}

package com.ixsafen.android.sdk.capture

/** How a document is made: a plastic card or a folded paper document. */
enum class DocumentFormat {
    CARD,
    FOLDED,
}

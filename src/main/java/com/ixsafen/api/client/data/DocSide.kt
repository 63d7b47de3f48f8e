package com.ixsafen.api.client.data

/** The side of a document that an image shows. */
enum class DocSide {
    FRONT,
    BACK,
}

package com.ixsafen.android.sdk.capture.internal.model

/** Something uploaded to the backend, known by the id the backend gave it. */
internal data class UploadedArtifact(val id: String)

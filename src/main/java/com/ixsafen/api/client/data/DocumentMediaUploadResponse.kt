package com.ixsafen.api.client.data

import com.google.gson.annotations.SerializedName

/** The backend's answer to a document media upload: the id of the stored media. */
data class DocumentMediaUploadResponse(
    @SerializedName("media_id") val mediaId: String?
)

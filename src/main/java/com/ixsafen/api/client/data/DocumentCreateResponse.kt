package com.ixsafen.api.client.data

import com.google.gson.annotations.SerializedName

/** The backend's answer to a document creation: the id of the created document. */
class DocumentCreateResponse(@SerializedName("id") val id: String)

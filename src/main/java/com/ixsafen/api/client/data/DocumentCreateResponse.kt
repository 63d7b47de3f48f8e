package com.ixsafen.api.client.data

/** The backend's answer to a document creation: the id of the created document. */
class DocumentCreateResponse(val id: String)

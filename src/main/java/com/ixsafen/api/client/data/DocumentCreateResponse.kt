package com.ixsafen.api.client.data

/** The backend's answer to a document creation. */
class DocumentCreateResponse

/*
 * Uploads document media as multipart forms and creates documents from uploaded media ids. The
 * constructor derives a private API from the given Retrofit, adding an interceptor that puts the
 * bearer token on every request. The interceptor turns a 401 answer into TokenExpiredException.
 * Both public methods return the API's Singles unchanged.
 */
package com.ixsafen.android.sdk.capture.network

import com.google.gson.annotations.SerializedName
import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.document.DocumentMediaType
import com.ixsafen.api.client.data.DocSide
import com.ixsafen.api.client.data.DocumentCreateResponse
import com.ixsafen.api.client.data.DocumentMediaUploadResponse
import io.reactivex.rxjava3.core.Single
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.POST
import ul.TokenExpiredException

private const val HTTP_UNAUTHORIZED = 401

/**
 * The SDK's HTTP client for document media upload and document creation, built on the SDK's
 * [retrofit]; every request carries the SDK token, and a refused token raises
 * [TokenExpiredException].
 */
internal class IxsafenApiService(retrofit: Retrofit, sdkToken: String) {

    private interface Api {
        @POST("documents/media")
        fun uploadDocumentMedia(@Body body: MultipartBody): Single<DocumentMediaUploadResponse>

        @POST("documents")
        fun createDocument(@Body request: DocumentCreateRequest): Single<DocumentCreateResponse>
    }

    /**
     * SerializedName sets the JSON key to media_ids.
     */
    private class DocumentCreateRequest(@SerializedName("media_ids") val mediaIds: List<String>)

    /**
     * newBuilder keeps the given Retrofit's base URL and factories but replaces its client with
     * this new OkHttpClient. That client carries only this interceptor.
     */
    private val api = retrofit.newBuilder()
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            val response = chain.proceed(
                chain.request().newBuilder().header("Authorization", "Bearer $sdkToken").build()
            )
            /**
             * The 401 response is closed before throwing, so its body is released rather than left
             * open.
             */
            if (response.code == HTTP_UNAUTHORIZED) {
                response.close()
                throw TokenExpiredException()
            }
            response
        }.build())
        .build()
        .create(Api::class.java)

    /**
     * Parts are added in this order: file, then media_type (the enum name, such as
     * DOCUMENT_PHOTO), then side and document_type only when non-null, then every extra field.
     * fileType must parse as a media type such as image/jpeg, or toMediaType throws before any
     * request exists.
     */
    fun uploadDocumentMedia(
        fileName: String,
        fileType: String,
        mediaType: DocumentMediaType,
        docSide: DocSide?,
        docType: DocumentType?,
        data: ByteArray,
        extraFields: Map<String, String>?
    ): Single<DocumentMediaUploadResponse> = api.uploadDocumentMedia(
        MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", fileName, data.toRequestBody(fileType.toMediaType()))
            .addFormDataPart("media_type", mediaType.name)
            .apply {
                docSide?.let { addFormDataPart("side", it.name) }
                docType?.let { addFormDataPart("document_type", it.name) }
                extraFields?.forEach { (name, value) -> addFormDataPart(name, value) }
            }
            .build()
    )

    fun createDocument(mediaIds: List<String>): Single<DocumentCreateResponse> =
        api.createDocument(DocumentCreateRequest(mediaIds))
}

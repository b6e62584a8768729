/*
 * Uploads chat attachments as multipart parts and decodes each reply into ChatImageResponseObj.
 */
package com.solvedex.hcprpm.network

import com.solvedex.hcprpm.model.response.ChatImageResponseObj

import okhttp3.MultipartBody

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface MEDIANetworkInterface {

    /**
     * uploadImage and uploadDocument post to the same endpoint with identical signatures, so only
     * the part built by the caller decides what is sent.
     */
    @Multipart
    @POST("chat_attachment")
    suspend fun uploadImage(
        @Part image: MultipartBody.Part
    ): ChatImageResponseObj

    @Multipart
    @POST("chat_attachment")
    suspend fun uploadDocument(
        @Part document: MultipartBody.Part
    ): ChatImageResponseObj

}

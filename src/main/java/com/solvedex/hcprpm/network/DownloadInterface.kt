/*
 * Fetches a PDF from a full address; an absolute @Url overrides the Retrofit base URL.
 */
package com.solvedex.hcprpm.network

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Url

interface DownloadInterface {
    @GET
    suspend fun downloadPdfWithUrl(@Url pdfUrl: String): ResponseBody
}

/*
 * Requests a replacement for an expired auth token with a PUT that takes no parameters, decoding
 * the reply into UpdateTokenResponseObj.
 */
package com.solvedex.hcprpm.network

import com.solvedex.hcprpm.model.response.UpdateTokenResponseObj

import retrofit2.http.PUT

interface ResetTokenInterface {
    @PUT("auth/resettoken")
    suspend fun updateExpiredToken(): UpdateTokenResponseObj
}

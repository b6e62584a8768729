/*
 * Turns a failed call's Throwable into an Error holding a message and a code, reading the JSON
 * error body of a Retrofit HttpException. Results are written to the mutable code and message
 * fields before being returned, so one instance carries values from call to call.
 */
package com.solvedex.hcprpm.network

import com.google.gson.JsonParser

import retrofit2.HttpException

class ApiErrorExchange {
    var code: String = "UNKNOWN_ERROR_CODE"
    var message: String = "An error occurred"

    fun parseError(error: Throwable): Error {

        try {
            if (error is HttpException) {
                val errorResponseBody = error.response()?.errorBody()?.string()
                code = JsonParser().parse(errorResponseBody).asJsonObject["code"].asString
                // The message key depends on the code: EENVELOPE reads response,
                // E_PENDING_TOS_AGREEMENT reads the link under data.termsOfService, and any other
                // code reads message.
                when {
                    code == "EENVELOPE" -> {
                        message =
                            JsonParser().parse(errorResponseBody).asJsonObject["response"].asString
                    }
                    code == "E_PENDING_TOS_AGREEMENT" -> {
                        message =
                            JsonParser().parse(errorResponseBody).asJsonObject["data"].asJsonObject["termsOfService"].asJsonObject["link"].asString
                    }
                    else -> {
                        message =
                            JsonParser().parse(errorResponseBody).asJsonObject["message"].asString
                    }
                }
            } else {
                // Non-HTTP errors keep the current code, and the message falls back to its current
                // value when the throwable has none.
                message = error.message ?: message
            }
        } catch (e: Exception) {
            // Any parse failure, such as a missing key or a body that is not JSON, ends here.
            return Error("", "")
        }
        return Error(
            message = message, code = code
        )
    }
}

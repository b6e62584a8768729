/*
 * Holds two optional token strings, token and biovitalsToken, both defaulting to null.
 */
package com.solvedex.hcprpm.model.response

data class UpdateTokenResponseObj(
    val token: String? = null,
    val biovitalsToken: String? = null
)

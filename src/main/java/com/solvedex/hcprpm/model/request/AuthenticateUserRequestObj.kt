/*
 * Holds only a password, as a single read-only value.
 */
package com.solvedex.hcprpm.model.request

data class AuthenticateUserRequestObj(
    val password: String
)

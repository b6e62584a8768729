/*
 * Sign-in fields for password, email, scope and role, all required and immutable.
 */
package com.solvedex.hcprpm.model.request

data class SignInRequestObj(
    val password: String,
    val email: String,
    val scope: String,
    val role: String,
)

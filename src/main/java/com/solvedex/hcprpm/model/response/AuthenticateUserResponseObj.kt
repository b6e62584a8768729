/*
 * Authentication response holding one nullable auth flag, which defaults to null.
 */
package com.solvedex.hcprpm.model.response

data class AuthenticateUserResponseObj(
    val auth:Boolean? = null,
){
}

/*
 * Carries a required, non-null email that can still be reassigned after construction.
 */
package com.solvedex.hcprpm.model.response

data class ForgotPwdResponseObj(var email: String)

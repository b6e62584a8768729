/*
 * Carries one email address, which is required and has no default.
 */
package com.solvedex.hcprpm.model.request

data class ForgotPwdRequestObj (
    var email:String
)

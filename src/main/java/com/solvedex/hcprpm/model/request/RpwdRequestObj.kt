/*
 * Wraps one mutable, non-null password string.
 */
package com.solvedex.hcprpm.model.request

data class RpwdRequestObj(
    var password: String
)

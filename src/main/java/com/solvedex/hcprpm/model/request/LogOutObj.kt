/*
 * Wraps a single mutable user string. Because it is a data class, equality compares that string.
 */
package com.solvedex.hcprpm.model.request

data class LogOutObj (
    var user: String
)

/*
 * Start time made of hour, minute and period; minute defaults to 0, and the other fields default
 * to null.
 */
package com.solvedex.hcprpm.model.request

data class ReceiveFrom(
    var hour: Int? = null,
    var minute: Int? = 0,
    var period: String? = null,
)

/*
 * End time made of hour, minute and period, with every field null by default.
 */
package com.solvedex.hcprpm.model.request

data class ReceiveTill(
    var hour: Int? = null,
    var minute: Int? = null,
    var period: String? = null,
)

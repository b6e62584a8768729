/*
 * Read-only values: event, a declineAll flag, a reason code and an optional nullable reason text.
 */
package com.solvedex.hcprpm.model.request

data class DeclineAllTitrationRequestObj(
    val event: String,
    val declineAll: Boolean,
    val declineAllReasonCode: String,
    val declineAllReason: String?
)

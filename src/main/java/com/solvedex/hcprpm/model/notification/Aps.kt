/*
 * Pairs an Alert with a free-form type string inside Apns.
 */
package com.solvedex.hcprpm.model.notification

data class Aps(
    val alert: Alert,
    val type: String
)

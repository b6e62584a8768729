/*
 * Wraps one Aps object, forming the pn_apns branch of Notifi.
 */
package com.solvedex.hcprpm.model.notification

data class Apns(
    val aps: Aps
)

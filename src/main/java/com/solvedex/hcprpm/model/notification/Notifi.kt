/*
 * Bundles one Gcm and one Apns payload, each ultimately holding an Alert.
 */
package com.solvedex.hcprpm.model.notification

data class Notifi(
    val pn_gcm: Gcm,
    val pn_apns: Apns
)

/*
 * Carries an Alert as the notification of Notifi's pn_gcm branch.
 */
package com.solvedex.hcprpm.model.notification

data class Gcm(
    val notification: Alert
)

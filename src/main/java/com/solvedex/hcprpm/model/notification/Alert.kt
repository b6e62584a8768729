/*
 * Title and body text, reused by both Aps.alert and Gcm.notification.
 */
package com.solvedex.hcprpm.model.notification

data class Alert(val title: String, val body: String)

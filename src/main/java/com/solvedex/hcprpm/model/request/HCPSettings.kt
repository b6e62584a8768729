/*
 * Holds optional settings for the hour, minute and period of event alert notifications, plus a
 * notification preference. Every field defaults to null, so any of them may be left out.
 */
package com.solvedex.hcprpm.model.request

data class HCPSettings (
    val eventAlertNotificationHour : Int? = null,
    val eventAlertNotificationMinute : Int? = null,
    val eventAlertNotificationPeriod : String? = null,
    val notificationPreference: NotificationPreference? = null)

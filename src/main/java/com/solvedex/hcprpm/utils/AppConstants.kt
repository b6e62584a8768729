/*
 * Collects app-wide constants: the database file name, a chat notification id, integer success
 * codes, string keys and values that tag notification types, and a splash delay.
 */
package com.solvedex.hcprpm.utils

object AppConstants {
    const val APP_DB_NAME = "hcprpm.db"
    const val NOTIFICATION_ID_CHAT = 6
    const val EVENT_CLOSED_SUCCESS = 999
    const val TITRATION_SUCCESS = 888
    const val DECLINE_RECOMMENDATION_SUCCESS = 1056
    const val NOTIFICATION_TYPE = "type"
    const val EVENT_NOTIFICATION = "event_notification"
    const val MED_ACKNOWLEDGED = "medicine_ack"
    const val CHAT = "chat"
    const val USER_DEACTIVATED = "user_deactivated"
    const val CLINIC_EVENT_AGGR_REPORT_NOTIFICATION = "clinic_event_aggr_report_notification"


    const val SPLASH_DELAY = 1000.toLong()

}

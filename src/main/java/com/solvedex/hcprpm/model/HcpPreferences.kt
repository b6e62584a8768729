/*
 * Keeps app and session state in a singleton of typed properties, each reading and writing a
 * SharedPreferences entry through Kotpref delegates keyed by the property name. Values survive
 * process restarts, and every caller of HcpPreferences shares the same store. Kotpref must be
 * initialised with a context before any property is first read or written. Unwritten strings read
 * as empty, booleans as false and the one Long as zero.
 */
package com.solvedex.hcprpm.model

import com.chibatching.kotpref.KotprefModel

object HcpPreferences : KotprefModel() {
    /**
     * Strings here hold no null state, so an empty string is the only way to tell a value that was
     * never set.
     */
    var token: String by stringPref()
    var fcmToken: String by stringPref()
    var id: String by stringPref()
    /**
     * This flag reads false on a fresh install until it is written, so login state starts as
     * logged out.
     */
    var isLoggedin: Boolean by booleanPref()
    var passwordResetRequired: Boolean by booleanPref()
    var currentUserName: String by stringPref()
    var currentName: String by stringPref()
    var currentUserId: String by stringPref()
    var currentUserColor: String by stringPref()
    var currentEventId: String by stringPref()
    var caregiverName: String by stringPref()
    var caregiverCreatedAt: String by stringPref()
    var caregiverDesignation: String by stringPref()
    var caregiverClinicId: String by stringPref()
    var caregiverInstitution: String by stringPref()
    var biovitalsToken: String by stringPref()
    var refreshToken: String by stringPref()

    var appInForeground: Boolean by booleanPref()
    var chatUnRead: Boolean by booleanPref()
    var isFromIntent: Boolean by booleanPref()
    var weightUnits: String by stringPref()
    var displayCurrentGroupName: String by stringPref()
    var selectedAeUserId: String by stringPref()
    var featureGroup: String by stringPref()
    var appOpenedAt: String by stringPref()
        // set the time stamp with Long
    var appKilledAt: Long by longPref()
    var appForegroundAt: String by stringPref()
    var appBackgroundAt: String by stringPref()
    var tosLink: String by stringPref()
    var privacyPolicyLink: String by stringPref()
    var region: String by stringPref()
    var userTimedOut: Boolean by booleanPref()
    var isMedAcknowledged: Boolean by booleanPref()
    var isEventAcknowledged: Boolean by booleanPref()
    var isFromEventreport: Boolean by booleanPref()
    var isAgreementRequired: Boolean by booleanPref()

    var isSetByClinician: Boolean by booleanPref()
    var isSkippedByClinician: Boolean by booleanPref()
    var isEventReportActive: Boolean by booleanPref()
    var notificationUserId: String by stringPref()

    /**
     * The hour, minute and session are separate string keys, so each is written on its own and
     * nothing here keeps them consistent.
     */
    var selectedHour: String by stringPref()
    var selectedMinute: String by stringPref()
    var selectedSession: String by stringPref()

    var saasUrl: String by stringPref()
    var pubKey: String by stringPref()
    var subKey: String by stringPref()

    var existingDosageWithFrequency: String by stringPref()
    var newDosageWithFrequency: String by stringPref()
    var serviceHelpDeskLink: String by stringPref()

    /**
     * These three keys are separate from the selected time above and are read and written
     * independently of it.
     */
    var rHour: String by stringPref()
    var rMinutes: String by stringPref()
    var rPeriod: String by stringPref()

    var tHour: String by stringPref()
    var tMinutes: String by stringPref()
    var tPeriod: String by stringPref()

    var isWeekEndNotification: Boolean by booleanPref()

}

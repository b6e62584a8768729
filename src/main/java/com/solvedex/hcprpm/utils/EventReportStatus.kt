/*
 * String status keys for event reports: history, open event report and open titration.
 */
package com.solvedex.hcprpm.utils

object EventReportStatus {
    const val HISTORY = "HISTORY"
    const val OPENEVENTREPORT = "OPENEVENTREPORT"
    const val OPENTITRATION = "OPENTITRATION"
}

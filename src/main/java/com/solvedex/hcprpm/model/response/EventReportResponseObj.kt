/*
 * Groups open event reports, open titration recommendations and history; each list and its
 * elements may be null.
 */
package com.solvedex.hcprpm.model.response

data class EventReportResponseObj(
    val openEventReports: List<OpenEventReport?>? = null,
    val openTitrationRecommendations: List<OpenTitrationRecommendation?>? = null,
    val history: List<History?>? = null
)

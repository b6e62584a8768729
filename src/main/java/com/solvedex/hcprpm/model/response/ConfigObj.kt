/*
 * Holds lists of reporting, resolve and annotation reasons, each defaulting to null, plus a help
 * desk link that has no default.
 */
package com.solvedex.hcprpm.model.response

data class ConfigObj(
    val AEReportingReasons: List<String>? = null,
    val eventReportResolveReasons: List<EventReportResolveReason>? = null,
    val eventAnnotationReasons: List<EventAnnotationReason>? = null,
    val serviceHelpDeskLink: String?
)

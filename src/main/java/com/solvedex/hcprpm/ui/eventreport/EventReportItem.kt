/*
 * Holds one event report entry as nullable display strings plus nested trend and patient-input
 * lists, with every field defaulting to null or false.
 */
package com.solvedex.hcprpm.ui.eventreport

/**
 * Only isChecked is a var, so selection can be toggled on an existing instance without copying it.
 */
data class EventReportItem(
    val id: String? = null,
    val title: String? = null,
    val type: String? = null,
    val description: String? = null,
    val valueWithUnit: String? = null,
    val time: String? = null,
    val trendsList: List<EventReportActionItem>? = null,
    val patientInputList: List<EventPatientInput>? = null,
    var isChecked: Boolean = false,
    val status: String? = null,
    val statusReason: String? = null,
    val resolvedAt: String? = null,
    val closedBy: String? = null,
    val resolution: String? = null

)

/*
 * Pairs a response code and message with a list of LabReportData entries; all three are read-only
 * and required.
 */
package com.solvedex.hcprpm.model.response

import com.solvedex.hcprpm.model.LabReportData

data class LabReportResponseObj(
    val code: String,
    val message: String,
    val data: List<LabReportData>
)

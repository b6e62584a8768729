/*
 * Groups event ids under one resolution reason, with an optional reportAE flag and AEReportData.
 */
package com.solvedex.hcprpm.model.request

data class EventCloser(
        var resolutionReasonCode: String? = null,
        var resolutionReason: String? = null,
        var eventIds: List<String>? = null,
        var reportAE: Boolean? = null,
        var AEReportData: AEReportData? = null
)

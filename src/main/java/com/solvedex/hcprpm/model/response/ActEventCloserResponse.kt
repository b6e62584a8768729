/*
 * Response to closing an event; only AEReportResult is public, while its three nullable Boolean
 * flags stay private.
 */
package com.solvedex.hcprpm.model.response

data class ActEventCloserResponse(
    private var success: Boolean? = null,
    private var reportAE: Boolean? = null,
    var AEReportResult: AEReportResult? = null,
    private var isReportClosed: Boolean? = null
) {
}

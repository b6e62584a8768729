/*
 * Pairs an optional AE report with an optional reporting portal link, both defaulting to null.
 */
package com.solvedex.hcprpm.model.response

import com.solvedex.hcprpm.model.AEReport

data class AEReportResult(
    var aEReport: AEReport? = null,
    var reportingPortalLink:String?=null) {
}

/*
 * Holds a single mutable patientEventAggrReportId that defaults to null, so the object can be
 * built with no arguments.
 */
package com.solvedex.hcprpm.model.request

data class DiscontinueMedRequestObj(
    var patientEventAggrReportId:String? = null
)

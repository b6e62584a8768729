/*
 * Holds edited medication fields: dosage, frequency and notes are required, while the rest default
 * to null.
 */
package com.solvedex.hcprpm.model.request

data class EditMedRequestObj (
    var dosage:String,
    var doseWeight:String?=null,
    var doseUnit:String?=null,
    var endDate:String?=null,
    var frequency:String,
    var notes:String,
    var startDate:String?=null,
    var patientEventAggrReportId:String?=null
)

/*
 * Mutable data holder for a medication entry: name, medicationClass, prescriptionType, dosage,
 * frequency, notes and startDate must be given, while the other five fields default to null.
 */
package com.solvedex.hcprpm.model.request

data class AddMedRequestObj(
    var name: String,
    var medicationClass: String,
    var gdmtMedication: String? = null,
    var prescriptionType: String,
    var dosage: String,
    var doseWeight: String? = null,
    var doseUnit:String? = null,
    var frequency: String,
    var notes: String,
    var startDate: String,
    var endDate: String? = null,
    var patientEventAggrReportId:String? = null
)

/*
 * Plain holder of a medication's name, frequency, dosage and start date.
 */
package com.solvedex.hcprpm.model

data class DeclineOrChangeMedication(
    var medicationName: String?,
    var medicationFrequency: String?,
    var medicationDosage: String?,
    var startDate: String?
)

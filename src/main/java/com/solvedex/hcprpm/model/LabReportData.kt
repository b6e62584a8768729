/*
 * Holds one lab report's date and its serum values as nullable Float, so any measurement may be
 * absent.
 */
package com.solvedex.hcprpm.model

data class LabReportData (
    val date: String?,
    val serum_sodium: Float?,
    val serum_potassium: Float?,
    val serum_chloride: Float?,
    val serum_bicarb: Float?,
    val serum_bun: Float?,
    val serum_creatinine: Float?,
    val serum_glucose: Float?
)

/*
 * Holds a patient's heart-failure details as nullable strings plus nested condition objects. Every
 * field defaults to null, so any subset can be built by named arguments.
 */
package com.solvedex.hcprpm.model

data class MedicalDetailsX(
    val ejectionFraction: String? = null,
    val NYHAClass: String? = null,
    val HFType: String? = null,
    val pastHospitalizations: String? = null,
    val allergies: String? = null,
    val CAD: CAD? = null,
    val hypertension: HyperTension? = null,
    val hyperlipidemia: Hyperlipidimea? = null,
    val historyOfStroke: HistoryOfStroke? = null,
    val historyOfCKD: HistoryOfCKD? = null
)

/*
 * Holds medical history values, keeping heart-failure measures as plain strings and each condition
 * as its own model type.
 */
package com.solvedex.hcprpm.model.response

import com.solvedex.hcprpm.model.HistoryOfCKD
import com.solvedex.hcprpm.model.HistoryOfStroke
import com.solvedex.hcprpm.model.HyperTension
import com.solvedex.hcprpm.model.Hyperlipidimea

/**
 * Every property is nullable with a null default, so callers may omit any field.
 */
data class MedicalHistory(
    val ejectionFraction: String? = null,
    val NYHAClass: String? = null,
    val HFType: String? = null,
    val pastHospitalizations: String? = null,
    val allergies: String? = null,
    val hasAllergies: String? = null,
    val CAD: ECAD? = null,
    val hypertension: HyperTension? = null,
    val hyperlipidemia: Hyperlipidimea? = null,
    val historyOfStroke: HistoryOfStroke? = null,
    val historyOfCKD: HistoryOfCKD? = null,
)

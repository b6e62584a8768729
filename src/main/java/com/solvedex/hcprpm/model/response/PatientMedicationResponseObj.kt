/*
 * Holds medicines and rejected medicines as two separate lists, each nullable and null by default.
 */
package com.solvedex.hcprpm.model.response

import com.solvedex.hcprpm.model.Medicine
import com.solvedex.hcprpm.model.RejectedMedicine

data class PatientMedicationResponseObj(
    val medicines: List<Medicine>? = null,
    val rejectedMedicines: List<RejectedMedicine>? = null,
)

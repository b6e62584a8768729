/*
 * Holds one titled section of patient medicines, with optional title and list.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.medications

import com.solvedex.hcprpm.db.model.PatientMedicine

data class MedicineParentModel(
    var sectionTitle: String? = null,
    var childList: List<PatientMedicine>? = null
)

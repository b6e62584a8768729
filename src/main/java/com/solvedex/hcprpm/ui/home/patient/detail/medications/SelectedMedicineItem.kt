/*
 * Callback for reporting which PatientMedicine item was selected.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.medications

import com.solvedex.hcprpm.db.model.PatientMedicine

interface SelectedMedicineItem {
    fun selectedMedItem(item: PatientMedicine)
}

/*
 * Holds one section's title and the patients listed under it.
 */
package com.solvedex.hcprpm.ui.home.patient

import com.solvedex.hcprpm.db.model.PatientUser

data class PatientListParentModel(
    var sectionTitle: String? = null,
    var childList: List<PatientUser>? = null
)

/*
 * Titled section of vitals with its UserVitals children; both may be null.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.vitals.models

import com.solvedex.hcprpm.db.model.UserVitals

data class VitalsParentModel(
    var sectionTitle: String? = null,
    var childList: List<UserVitals>? = null
)

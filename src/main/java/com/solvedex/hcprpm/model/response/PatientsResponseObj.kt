/*
 * Pairs a mutable list of NewPatientUser entries with an optional count defaulting to null.
 */
package com.solvedex.hcprpm.model.response

import com.solvedex.hcprpm.model.NewPatientUser

data class PatientsResponseObj(
    var users: MutableList<NewPatientUser>,
    val attentionRequiredPatientCount: Int? = null
    )

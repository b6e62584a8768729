/*
 * Callback through which a patient list reports the tapped patient; PatientsListFragment
 * implements it.
 */
package com.solvedex.hcprpm.ui.home.patient

import com.solvedex.hcprpm.db.model.PatientUser

interface SelectedPatient {
    fun selectedPatient(patientUser: PatientUser)
}

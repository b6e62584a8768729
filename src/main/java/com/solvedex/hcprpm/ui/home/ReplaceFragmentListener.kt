/*
 * Callback contract: an implementer receives the PatientUser whose details should be shown.
 */
package com.solvedex.hcprpm.ui.home

import com.solvedex.hcprpm.db.model.PatientUser

interface ReplaceFragmentListener {
    fun showPatientDetailFragment(user: PatientUser)
}

/*
 * Empty view model that the patient detail layout binds as its model.
 */
package com.solvedex.hcprpm.ui.home.patient.detail

import com.solvedex.hcprpm.base.BaseViewModel

class PatientsDetailViewModel : BaseViewModel() {

}

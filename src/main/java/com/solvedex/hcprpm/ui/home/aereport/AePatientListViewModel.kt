/*
 * View model bound to the patient list layout, adding nothing to BaseViewModel.
 */
package com.solvedex.hcprpm.ui.home.aereport

import com.solvedex.hcprpm.base.BaseViewModel

class AePatientListViewModel: BaseViewModel() {
}

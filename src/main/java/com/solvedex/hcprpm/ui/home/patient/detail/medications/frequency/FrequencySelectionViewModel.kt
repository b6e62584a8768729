/*
 * Empty ViewModel bound to the layout, adding nothing beyond BaseViewModel.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.medications.frequency

import com.solvedex.hcprpm.base.BaseViewModel

class FrequencySelectionViewModel : BaseViewModel() {
}

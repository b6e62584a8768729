/*
 * Holds no state of its own; the activity binds it to the layout.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.medications.units

import com.solvedex.hcprpm.base.BaseViewModel

class UnitsSelectionViewModel : BaseViewModel() {
}

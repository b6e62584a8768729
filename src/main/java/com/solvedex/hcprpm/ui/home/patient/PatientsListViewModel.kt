/*
 * Fragment-scoped view model adding nothing to BaseViewModel, bound to the patients layout.
 */
package com.solvedex.hcprpm.ui.home.patient

import com.solvedex.hcprpm.base.BaseViewModel

class PatientsListViewModel : BaseViewModel()

/*
 * Fetches the caregiver list for the clinic id stored in preferences, then switches to the main
 * dispatcher so CaregiversListSave handles the response.
 */
package com.solvedex.hcprpm.ui.home

import com.solvedex.hcprpm.model.HcpPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CaregiversListFetch (private val viewModel: HomeViewModel) {
    suspend fun execute() {
        val responseObj = viewModel.networkInterface.getCaregiverList(HcpPreferences.caregiverClinicId)
        withContext(Dispatchers.Main) {
            CaregiversListSave(viewModel, responseObj).execute()
        }
    }
}

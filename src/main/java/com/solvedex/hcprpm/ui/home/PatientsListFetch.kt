/*
 * Requests the patient list with the "risk" argument and caches a reduced PatientUser copy of each
 * user. It then hands the full response to PatientsListSave on the main dispatcher. The cache is
 * replaced only when the response has users. An empty response leaves the earlier rows in place,
 * yet PatientsListSave still runs.
 */
package com.solvedex.hcprpm.ui.home

import com.solvedex.hcprpm.db.model.PatientUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PatientsListFetch (
        private val viewModel: HomeViewModel,
        private val refreshChat: Boolean
) {
    suspend fun execute() {

        val responseObj = viewModel.networkInterface.getPatientList("risk")
        if(responseObj.users.isNotEmpty()) {

            val patientsList = ArrayList<PatientUser>()

            for (user in responseObj.users) {

                // Each PatientUser keeps only summary fields; the color code and open counts come
                // from the nested settings and latestHealthData objects.
                patientsList.add(
                        PatientUser(
                                id = user.id,
                                name = user.name,
                                username = user.username,
                                gender = user.gender,
                                isTrialStarted = user.isTrialStarted,
                                colorCode = user.settings.colorCode,
                                openEventAggrReportCount = user.latestHealthData.openEventAggrReportCount,
                                openTitrationRecommendationCount = user.latestHealthData.openTitrationRecommendationCount
                        )
                )
            }

            // If hcpDatabase is null, both calls are skipped and the built list is dropped.
            viewModel.hcpDatabase?.patientsListDao()?.deletePatientsList()
            viewModel.hcpDatabase?.patientsListDao()?.insertPatientsList(patientsList)
        }
        withContext(Dispatchers.Main) {
            PatientsListSave(viewModel, responseObj, refreshChat).execute()
        }
    }
}

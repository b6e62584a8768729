/*
 * Processes a patient response on the main thread. It marks retrieval finished, starts the
 * caregiver fetch, reloads the cached patient list and publishes the attention-required count.
 * Full Patient rows are built every time, but they are written to the patients table only when
 * refreshChat is true. That write is followed by a last-seen refresh or a no-internet toast.
 */
package com.solvedex.hcprpm.ui.home

import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.db.model.Patient
import com.solvedex.hcprpm.model.response.PatientsResponseObj
import com.solvedex.hcprpm.ui.home.chat.chatutils.ChatManager
import com.solvedex.hcprpm.utils.Utility

internal class PatientsListSave (
        private val viewModel: HomeViewModel,
        private val response: PatientsResponseObj,
        private val refreshChat: Boolean
) {
    fun execute() {
        viewModel.onRetrieveFinish()
        viewModel.fetchCaregiverList()
        // This is called after PatientsListFetch has already written the PatientUser rows for a
        // non-empty response.
        viewModel.loadPatientsListFromDataBase()
        val patientsList = ArrayList<Patient>()
        for (user in response.users) {
            patientsList.add(Patient(
                    id = user.id,
                    firstName = user.firstName,
                    gender = user.gender,
                    lastName = user.lastName,
                    mobileNo = user.mobileNo,
                    name = user.name,
                    plan = user.plan,
                    status = user.status,
                    username = user.username,
                    isOnline = user.isOnline,
                    newMessages = user.newMessages,
                    lastMessage = user.lastMessage,
                    lastMessageType = "text",
                    lastMessageAt = user.lastMessageAt,
                    lastSeenAt = user.lastSeenAt,
                    isViewing = user.isViewing,
                    settings = user.settings))
        }

        Utility.printLog("PATIENTS-LIST", ":" + response)
        viewModel.attentionRequiredPatientCount.value=response.attentionRequiredPatientCount

        // With refreshChat false, the built list is discarded and the stored patients stay as they
        // were.
        if (refreshChat) {
            viewModel.hcpDatabase!!.patientsDao().deletePatients()
            viewModel.hcpDatabase!!.patientsDao().insertPatients(patientsList)
            if (Utility.isInternetConnected(HcpApp.applicationContext())) {
                ChatManager.fetchLastseen()
            } else {
                Utility.showErrorToast(HcpApp.applicationContext(), HcpApp.applicationContext().getString(R.string.no_internet_connection))
            }
        }
    }
}

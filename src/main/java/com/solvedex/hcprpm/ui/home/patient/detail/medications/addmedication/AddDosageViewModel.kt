/*
 * Loads the GDMT medication list for one medication class and exposes it, with loading and error
 * state, as LiveData for a screen to observe. fetchPatientMedicationList starts a coroutine in
 * viewModelScope that shows the loading indicator, runs the network call on the IO dispatcher,
 * then switches to Main to hide the indicator and publish the list. Any thrown error goes to
 * onRetrieveError, which hides the indicator and turns the parsed error code into errorMessage,
 * tokenExpired or onForcedLogOut. networkInterface is lateinit and must be injected before a
 * fetch.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.medications.addmedication

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseViewModel
import com.solvedex.hcprpm.model.GdmtMedication
import com.solvedex.hcprpm.network.ApiErrorExchange
import com.solvedex.hcprpm.network.NetworkInterface
import com.solvedex.hcprpm.utils.Utility

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddDosageViewModel : BaseViewModel() {

    @Inject
    lateinit var networkInterface: NetworkInterface

    val onForcedLogOut = MutableLiveData<Boolean>()

    val loadingVisibility = MutableLiveData<Int>()

    val errorMessage = MutableLiveData<String>()

    val updateSuccessMessage = MutableLiveData<Int>()

    val gdmtMedResponceObj = MutableLiveData<List<GdmtMedication>>()

    val tokenExpired = MutableLiveData<Boolean>()

    init {
        // Starts hidden so observers show no spinner before the first fetch.
        loadingVisibility.value = View.GONE
    }

    fun fetchPatientMedicationList(medicationClassID: String) {

        viewModelScope.launch {
            try {
                onRetrieveStart()
                fetchPatientMedicationsListAPI(medicationClassID)
            } catch (t: Throwable) {
                // Failures from the IO call land here as well, because withContext rethrows them
                // into this coroutine.
                onRetrieveError(t)
            }
        }
    }

    private suspend fun fetchPatientMedicationsListAPI(medicationClassID: String) {

        withContext(Dispatchers.IO) {
            val response = networkInterface.getGDMTMedicationList(medicationClassID)
            // LiveData.value may only be set on the main thread, so the loading state and list are
            // published after switching back.
            withContext(Dispatchers.Main) {
                onRetrieveFinish()
                gdmtMedResponceObj.value = response
                Utility.printLog("MEDICATIONS_RES", response.toString())
            }
        }


    }

    private fun onRetrieveStart() {
        loadingVisibility.value = View.VISIBLE
    }

    private fun onRetrieveFinish() {
        loadingVisibility.value = View.GONE
    }

    private fun onRetrieveError(error: Throwable?) {
        onRetrieveFinish()
        if (error != null) {
            val errorMsg = ApiErrorExchange().parseError(error)
            // For example, "E_USER_INACTIVE" sets onForcedLogOut to true, while an unlisted code
            // shows the parsed message.
            when (errorMsg.code) {
                "UNAUTHORIZED" -> errorMessage.value =
                    HcpApp.applicationContext().resources.getString(R.string.unauthorized)
                "E_TOKEN_EXPIRED" -> {
                    tokenExpired.value = true
                }
                "E_USER_DEACTIVATED" -> onForcedLogOut.value = true
                "E_USER_INACTIVE" -> onForcedLogOut.value = true
                else -> errorMessage.value = errorMsg.message
            }
        } else {
            val errorMsg = ApiErrorExchange().message
            errorMessage.value = errorMsg
            Utility.printLog("EVENTS_RES-ERROR", error.toString())
        }
    }
}

/*
 * Loads the medications for one medication class and exposes the result and the request's status
 * to the screen through LiveData. fetchPatientMedicationList shows the loader, fetches the list on
 * the IO dispatcher, then hides the loader and posts the list on the main thread. A failure also
 * hides the loader, and its parsed code decides whether the screen gets an error text, a
 * token-expired flag or a forced-logout flag.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.medications.dosage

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

class DosageViewModel:BaseViewModel() {

    /**
     * This must be injected before fetchPatientMedicationList runs, since reading an unset
     * lateinit property throws.
     */
    @Inject
    lateinit var networkInterface: NetworkInterface
    val onForcedLogOut = MutableLiveData<Boolean>()
    val loadingVisibility = MutableLiveData<Int>()
    val errorMessage = MutableLiveData<String>()
    val updateSuccessMessage = MutableLiveData<Int?>()
    val gdmtMedResponceObj = MutableLiveData<List<GdmtMedication>>()
    val tokenExpired = MutableLiveData<Boolean>()
    /**
     * The loader starts hidden, so it only shows while a fetch is running.
     */
    init {
        loadingVisibility.value = View.GONE
    }

    fun fetchPatientMedicationList(medicationClassID:String) {
        this.viewModelScope.launch {
            // Any failure thrown by the request is caught here and handled by onRetrieveError,
            // which hides the loader again.
            try {
                onRetrieveStart()
                fetchPatientMedicationsListAPI(medicationClassID)
            } catch (e: Throwable) {
                onRetrieveError(e)
            }
        }
    }
    private suspend fun fetchPatientMedicationsListAPI(medicationClassID:String) {
        withContext(Dispatchers.IO) {
            val medications = networkInterface.getGDMTMedicationList(medicationClassID)
            // LiveData.value may only be set on the main thread, so the code switches back before
            // posting the list.
            withContext(Dispatchers.Main) {
                onRetrieveFinish()
                gdmtMedResponceObj.value = medications
                Utility.printLog("MEDICATIONS_RES", medications.toString())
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

        error?.let {
            val e = ApiErrorExchange().parseError(error)
            // These four codes return early, and any other code falls through to show the parsed
            // message.
            when (e.code) {
                "UNAUTHORIZED" -> {
                    errorMessage.value = HcpApp.applicationContext().resources
                        .getString(R.string.unauthorized)
                    return
                }

                "E_TOKEN_EXPIRED" -> {
                    tokenExpired.value = true
                    return
                }

                "E_USER_DEACTIVATED" -> {
                    onForcedLogOut.value = true
                    return
                }

                "E_USER_INACTIVE" -> {
                    onForcedLogOut.value = true
                    return
                }
            }
            errorMessage.value = e.message
        }?: kotlin.run {
            errorMessage.value = ApiErrorExchange().message
            Utility.printLog("EVENTS_RES-ERROR", error.toString())
        }
    }
}

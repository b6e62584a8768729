/*
 * Keeps a local copy of the current user's medicine list in sync with the server and sends the
 * results of titration actions back to it. Each public entry point first checks connectivity. It
 * then launches a coroutine in viewModelScope, where a suspend worker makes the network call on
 * Dispatchers.IO and switches to Main to write the database and update the LiveData fields. Any
 * throwable goes to onRetrieveError, which turns error codes into errorMessage, tokenExpired or
 * onForcedLogOut. The medicine fetch starts in init, and when offline the cached rows are
 * published instead.
 */
package com.solvedex.hcprpm.ui.medicinetitration

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseViewModel
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.db.model.PatientMedicine
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.model.request.UpdateEventActionRequest
import com.solvedex.hcprpm.network.ApiErrorExchange
import com.solvedex.hcprpm.network.NetworkInterface
import com.solvedex.hcprpm.utils.Utility
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every network action follows the same order: onRetrieveStart, then the work, then
 * onRetrieveFinish on success or onRetrieveError on failure.
 */
class MedicineTitrationViewModel: BaseViewModel() {

    @Inject
    lateinit var networkInterface: NetworkInterface
    /**
     * Holds a View visibility constant, VISIBLE while a request runs and GONE otherwise, so the
     * view can apply it to its progress indicator directly.
     */
    val loadingVisibility: MutableLiveData<Int> = MutableLiveData()
    /**
     * Reset to null by onRetrieveStart, so an error from an earlier request is cleared when a new
     * one begins.
     */
    val errorMessage: MutableLiveData<String> = MutableLiveData()
    val confirmTitrationMedSuccess: MutableLiveData<Boolean> = MutableLiveData()
    val skipTitrationMedSuccess: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Set to true for the deactivated and inactive codes, while tokenExpired is set only for
     * E_TOKEN_EXPIRED.
     */
    val onForcedLogOut: MutableLiveData<Boolean> = MutableLiveData()
    val tokenExpired: MutableLiveData<Boolean> = MutableLiveData()
    val medicineList = MutableLiveData<List<PatientMedicine>>()
    /**
     * Every use goes through safe calls, so while this is null caching is skipped and medicineList
     * receives null.
     */
    var hcpDatabase: HCPDatabase? = null

    init {
        loadingVisibility.value = View.GONE
        hcpDatabase = HCPDatabase.getAppDataBase(HcpApp.applicationContext())
        // Requests the list for HcpPreferences.currentUserId with the loader shown as soon as the
        // view model is created.
        fetchPatientMedicationList(HcpPreferences.currentUserId,true)
    }

    /**
     * The server is asked for pid, but the cache delete, insert and reload all use
     * HcpPreferences.currentUserId. Passing false for loaderValue refreshes without showing the
     * loader.
     */
    fun fetchPatientMedicationList(pid: String, loaderValue: Boolean) {
        if (!Utility.isInternetConnected(HcpApp.applicationContext())) {
            Utility.showErrorToast(HcpApp.applicationContext(), HcpApp.applicationContext().getString(R.string.no_internet_connection))
            loadMedicinesFromDataBase()

        } else {
            viewModelScope.launch {
                try {
                    if (loaderValue)
                        onRetrieveStart()
                    fetchPatientMedicationsListAPI(pid)
                } catch (ex: Throwable) {
                    // Catches failures of the network call and of the database work alike;
                    // onRetrieveError hides the loader even when loaderValue kept it from being
                    // shown.
                    onRetrieveError(ex)
                }
            }
        }

    }
    /**
     * Only the network call runs on IO; the DAO calls and LiveData updates run inside the Main
     * block.
     */
    suspend fun fetchPatientMedicationsListAPI(pid: String){
        withContext(Dispatchers.IO) {
            var response = networkInterface.getPatientMedicationList(pid)

            withContext(Dispatchers.Main) {
                onRetrieveFinish()

                // Fresh data from the server replaces the cached list of the current user
                if (response.medicines != null || response.rejectedMedicines != null) {
                    // Runs only when at least one list is non-null; if both are null the old cache
                    // stays and is reloaded unchanged.
                    hcpDatabase?.patientMedicineDao()?.deletePatientMedicineList(HcpPreferences.currentUserId)
                }

                response.medicines?.let {
                    for (i in it.indices) {
                        // Each entry becomes one row tagged "MEDICINE" with a timestamp in
                        // seconds; for example 1,700,000,000,123 ms becomes 1,700,000,000.
                        val patientMedicineList = PatientMedicine(0,
                                HcpPreferences.currentUserId,
                                "MEDICINE",
                                it[i].id,
                                it[i].name,
                                null,
                                it[i].isActive,
                                it[i].prescriptionType,
                                it[i].dosage,
                                it[i].frequency,
                                it[i].notes,
                                it[i].startDate,
                                it[i].endDate,
                                it[i].ackPending,
                                it[i].ackMessage,
                                it[i].complianceScore,
                                null,
                                it[i].gdmtMedication?.dosages,
                                it[i].medicationClass,
                                (System.currentTimeMillis() / 1000))
                        hcpDatabase?.patientMedicineDao()?.insertPatientMedicine(patientMedicineList)
                    }
                }
                response.rejectedMedicines?.let {
                    for (k in it.indices) {
                        // Rows tagged "REJECTEDMEDICINE" copy the server's action and ackReason.
                        // Their boolean fields are set to false and an empty list is stored where
                        // active medicines keep their gdmtMedication dosages.
                        val patientMedicineList = PatientMedicine(0,
                                HcpPreferences.currentUserId,
                                "REJECTEDMEDICINE",
                                it[k].id,
                                it[k].name,
                                it[k].action,
                                false,
                                null,
                                it[k].dosage,
                                it[k].frequency,
                                it[k].notes,
                                it[k].startDate,
                                it[k].endDate,
                                false,
                                null,
                                null,
                                it[k].ackReason,
                                emptyList(),
                                null,
                                (System.currentTimeMillis() / 1000))
                        hcpDatabase?.patientMedicineDao()?.insertPatientMedicine(patientMedicineList)
                    }
                }
                // Reads the rows back after writing them, so the screen gets the list through the
                // same path whether online or offline.
                loadMedicinesFromDataBase()
                Utility.printLog("MEDICATIONS_RES", response.toString())
            }
        }
    }

    /**
     * Reads synchronously and assigns with value, which has to happen on the main thread; both
     * callers here run on it.
     */
    fun loadMedicinesFromDataBase() {
        val patientMedicineList = hcpDatabase?.patientMedicineDao()?.getPatientMedicineList(HcpPreferences.currentUserId)
        medicineList.value = patientMedicineList
    }

    /**
     * When offline only a toast appears: nothing is queued and no success flag changes.
     */
    fun confirmTitrationStatus(patientId: String?, titrationId: String?, remarks: String, skipValue: Boolean){

        if (!Utility.isInternetConnected(HcpApp.applicationContext())) {
            Utility.showErrorToast(HcpApp.applicationContext(), HcpApp.applicationContext().getString(R.string.no_internet_connection))

        } else {
            viewModelScope.launch {
                try {
                    onRetrieveStart()
                    sendConfirmTitrationStatus(patientId, titrationId, remarks,skipValue)
                } catch (ex: Throwable) {
                    onRetrieveError(ex)
                }
            }
        }

    }
    /**
     * Sends status "resolved" with reason "Titration Done" and passes skipValue through unchanged.
     * A null id throws inside the IO block, and the caller's catch hands that to onRetrieveError.
     */
    suspend fun sendConfirmTitrationStatus(patientId: String?, titrationId: String?, remarks: String, skipValue: Boolean){
        val updateEvent = UpdateEventActionRequest("resolved", "Titration Done", remarks, skipValue)
        withContext(Dispatchers.IO) {

            var response = networkInterface.confirmTitrationChanges(patientId!!,titrationId!!,updateEvent)

            withContext(Dispatchers.Main) {
                onRetrieveFinish()

                // Set only when the call returns without throwing; the response body itself is
                // only logged.
                confirmTitrationMedSuccess.value = true
                Utility.printLog("UPDATE-TITRATION", response.toString())
            }
        }
    }
    /**
     * Differs from confirmTitrationStatus only in the request it builds and the success LiveData
     * it sets.
     */
    fun skipTitrationStatus(patientId: String?, titrationId: String?, remarks: String, skipValue: Boolean){

        if (!Utility.isInternetConnected(HcpApp.applicationContext())) {
            Utility.showErrorToast(HcpApp.applicationContext(), HcpApp.applicationContext().getString(R.string.no_internet_connection))

        } else {
            viewModelScope.launch {
                try {
                    onRetrieveStart()
                    sendSkipTitrationStatus(patientId, titrationId, remarks,skipValue)
                } catch (ex: Throwable) {
                    onRetrieveError(ex)
                }
            }
        }

    }
    suspend fun sendSkipTitrationStatus(patientId: String?, titrationId: String?, remarks: String, skipValue: Boolean){
        // Uses the same endpoint as a confirmation; only the reason text "Titration Skipped" tells
        // the two apart.
        val updateEvent = UpdateEventActionRequest("resolved", "Titration Skipped", remarks, skipValue)
        withContext(Dispatchers.IO) {

            var response = networkInterface.confirmTitrationChanges(patientId!!,titrationId!!,updateEvent)

            withContext(Dispatchers.Main) {
                onRetrieveFinish()

                skipTitrationMedSuccess.value = true
                Utility.printLog("UPDATE-TITRATION", response.toString())
            }
        }
    }

    private fun onRetrieveStart() {
        loadingVisibility.value = View.VISIBLE
        errorMessage.value = null
    }

    fun onRetrieveFinish() {
        loadingVisibility.value = View.GONE
    }

    /**
     * Maps the parsed code to one outcome. For example, "E_USER_INACTIVE" sets onForcedLogOut and
     * leaves errorMessage as onRetrieveStart cleared it. Any unlisted code shows the parsed
     * message.
     */
    private fun onRetrieveError(throwable: Throwable?) {
        onRetrieveFinish()
        throwable?.let {
            val error = ApiErrorExchange().parseError(it)
            when (error.code) {
                "UNAUTHORIZED" -> {
                    errorMessage.value = HcpApp.applicationContext().resources.getString(R.string.unauthorized)
                }

                "E_TOKEN_EXPIRED" -> {
                    tokenExpired.value = true
                }

                "E_USER_DEACTIVATED" -> {
                    onForcedLogOut.value = true
                }

                "E_USER_INACTIVE" -> {
                    onForcedLogOut.value = true
                }

                else -> {
                    errorMessage.value = error.message
                }
            }


        } ?: run {
            // Used only for a null throwable, which the callers here never pass.
            errorMessage.value = ApiErrorExchange().message
        }
    }
}

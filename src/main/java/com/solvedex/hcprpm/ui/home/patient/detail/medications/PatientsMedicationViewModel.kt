/*
 * Loads a patient's medication list, using the network when online and the local Room cache
 * otherwise. Building the view model hides the loader and starts a fetch for
 * HcpPreferences.currentUserId. An online fetch calls the API on the IO dispatcher and clears the
 * user's cached rows. It then switches to the main thread, inserts current and rejected medicines
 * with a medicineNameType tag, and re-reads the cache into medicineList. In both the online and
 * offline paths the UI receives medicineList from the database, not from the raw response.
 * Failures are sorted by error code into a message, a token-expiry flag or a forced-logout flag.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.medications

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseViewModel
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.db.model.PatientMedicine
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.model.response.PatientMedicationResponseObj
import com.solvedex.hcprpm.network.ApiErrorExchange
import com.solvedex.hcprpm.network.NetworkInterface
import com.solvedex.hcprpm.utils.Utility
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject

class PatientsMedicationViewModel : BaseViewModel() {
    @Inject
    lateinit var networkInterface: NetworkInterface
    /**
     * Set to true when the error code is E_USER_DEACTIVATED or E_USER_INACTIVE.
     */
    val onForcedLogOut = MutableLiveData<Boolean>()
    /**
     * Holds View.VISIBLE or View.GONE, so observers can pass it straight to a loader's visibility.
     */
    val loadingVisibility = MutableLiveData<Int>()
    val errorMessage = MutableLiveData<String?>()
    /**
     * Set to true only when the error code is E_TOKEN_EXPIRED.
     */
    val tokenExpired = MutableLiveData<Boolean>()
    val medicineList: MutableLiveData<List<PatientMedicine>> = MutableLiveData()
    /**
     * This is nullable, and every DAO call goes through ?., so a null database skips the writes
     * and publishes a null medicineList.
     */
    private var hcpDatabase: HCPDatabase? = HCPDatabase.getAppDataBase(HcpApp.applicationContext())


    init {
        loadingVisibility.value = View.GONE
        // The first fetch always shows the loader and uses whatever user id is current when the
        // view model is built.
        fetchPatientMedicationList(HcpPreferences.currentUserId, true)
    }

    /**
     * pid is passed only to the API call. The delete, insert and read steps are all keyed by
     * HcpPreferences.currentUserId.
     */
    fun fetchPatientMedicationList(pid:String, loaderValue:Boolean) {
        if (!Utility.isInternetConnected(
                HcpApp.applicationContext()
            )
        ) {
            Utility.showErrorToast(
                HcpApp.applicationContext(),
                HcpApp.applicationContext().getString(R.string.no_internet_connection)
            )
            // When offline, the cached list is published right away and the loader is not changed.
            loadMedicinesFromDataBase()
            return
        } else {
            viewModelScope.launch {
                try {
                    // With loaderValue false, the refresh runs without showing the loader, but
                    // onRetrieveFinish still sets it to GONE when the fetch succeeds.
                    if(loaderValue) {
                        onRetrieveStart()
                    }
                    fetchPatientMedicationsListAPI(pid)
                } catch (throwable: Throwable) {
                    onRetrieveError(throwable)
                }
            }
        }
    }



    suspend fun fetchPatientMedicationsListAPI(pid:String) {
        // Runs the network call and the cache delete off the main thread.
        withContext(Dispatchers.IO) {
            val patientMedicationListAPI: PatientMedicationResponseObj = networkInterface.getPatientMedicationList(pid)
            // Replace the cached medicines of the current user with the fresh response
            hcpDatabase?.patientMedicineDao()?.deletePatientMedicineList(HcpPreferences.currentUserId)
            // Setting LiveData.value needs the main thread. Because of this block, the inserts and
            // the reload below also run on the main thread.
            withContext(Dispatchers.Main) {
                onRetrieveFinish()
                // A null list is skipped. An empty list inserts nothing, so the user's cache stays
                // empty after the delete above.
                if(patientMedicationListAPI.medicines!=null) {
                    for(i in patientMedicationListAPI.medicines!!.indices){
                        // lastUpdatedTime is stored in whole seconds, with integer division
                        // dropping the remainder: 12,345 ms becomes 12.
                        val patientMedicine = PatientMedicine(
                            rowId = 0,
                            userId = HcpPreferences.currentUserId,
                            medicineNameType = "MEDICINE",
                            id = patientMedicationListAPI.medicines!![i].id,
                            name = patientMedicationListAPI.medicines!![i].name,
                            action = null,
                            isActive = patientMedicationListAPI.medicines!![i].isActive,
                            prescriptionType = patientMedicationListAPI.medicines!![i].prescriptionType,
                            dosage = patientMedicationListAPI.medicines!![i].dosage,
                            frequency = patientMedicationListAPI.medicines!![i].frequency,
                            notes = patientMedicationListAPI.medicines!![i].notes,
                            startDate = patientMedicationListAPI.medicines!![i].startDate,
                            endDate = patientMedicationListAPI.medicines!![i].endDate,
                            ackPending = patientMedicationListAPI.medicines!![i].ackPending,
                            ackMessage = patientMedicationListAPI.medicines!![i].ackMessage,
                            complianceScore = patientMedicationListAPI.medicines!![i].complianceScore,
                            ackReason = null,
                            medDosages = patientMedicationListAPI.medicines!![i].gdmtMedication?.dosages,
                            medicationClass = patientMedicationListAPI.medicines!![i].medicationClass,
                            lastUpdatedTime = System.currentTimeMillis() / 1000
                        )
                        hcpDatabase?.patientMedicineDao()?.insertPatientMedicine(patientMedicine)
                    }
                }

                if(patientMedicationListAPI.rejectedMedicines!=null) {
                    for(i in patientMedicationListAPI.rejectedMedicines!!.indices){
                        // Rejected entries are stored with isActive, ackPending and
                        // medicationClass fixed, and with an empty medDosages. They keep action
                        // and ackReason from the response.
                        val rejectedMedicine = PatientMedicine(
                            rowId = 0,
                            userId = HcpPreferences.currentUserId,
                            medicineNameType = "REJECTEDMEDICINE",
                            id = patientMedicationListAPI.rejectedMedicines!![i].id,
                            name = patientMedicationListAPI.rejectedMedicines!![i].name,
                            action = patientMedicationListAPI.rejectedMedicines!![i].action,
                            isActive = false,
                            prescriptionType = null,
                            dosage = patientMedicationListAPI.rejectedMedicines!![i].dosage,
                            frequency = patientMedicationListAPI.rejectedMedicines!![i].frequency,
                            notes = patientMedicationListAPI.rejectedMedicines!![i].notes,
                            startDate = patientMedicationListAPI.rejectedMedicines!![i].startDate,
                            endDate = patientMedicationListAPI.rejectedMedicines!![i].endDate,
                            ackPending = false,
                            ackMessage = null,
                            complianceScore = null,
                            ackReason = patientMedicationListAPI.rejectedMedicines!![i].ackReason,
                            medDosages = listOf(),
                            medicationClass = null,
                            lastUpdatedTime = System.currentTimeMillis() / 1000
                        )
                        hcpDatabase?.patientMedicineDao()?.insertPatientMedicine(rejectedMedicine)
                    }
                }
                // Re-reading gives observers both the MEDICINE and REJECTEDMEDICINE rows for the
                // current user.
                loadMedicinesFromDataBase()
                Utility.printLog("MEDICATIONS_RES", patientMedicationListAPI.toString())
            }
        }
    }

    /**
     * The DAO read runs synchronously on the caller's thread and sets LiveData.value directly, so
     * it must be called from the main thread.
     */
    private fun loadMedicinesFromDataBase(){
        val roomPatientPatientMedicineList = hcpDatabase?.patientMedicineDao()?.getPatientMedicineList(
            HcpPreferences.currentUserId)
        medicineList.value = roomPatientPatientMedicineList
    }

    private fun onRetrieveStart() {
        loadingVisibility.value = View.VISIBLE
    }

    /**
     * Also called on the success path, so the loader is hidden whether or not it was shown.
     */
    fun onRetrieveFinish() {
        loadingVisibility.value = View.GONE
    }

    private fun onRetrieveError(it: Throwable?) {
        onRetrieveFinish()
        if (it != null) {
            val error = ApiErrorExchange().parseError(it)
            // Token expiry and deactivated or inactive users raise flags instead of a message. Any
            // other code shows the parsed message.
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
        } else {
            errorMessage.value = ApiErrorExchange().message
            Utility.printLog(
                "EVENTS_RES-ERROR",
                it.toString()
            )
        }
    }
}

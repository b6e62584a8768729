/*
 * Loads the current user's patient profile for display. It reads from the network when the device
 * is connected and from the local database when it is not. A connected fetch runs the call on the
 * IO dispatcher, then on the main thread flattens the response into display strings, replaces the
 * stored row and reloads that row into userProfile. Failures pass through ApiErrorExchange and
 * come out through errorMessage, tokenExpired or onForcedLogOut, while loadingVisibility follows
 * the request.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.profile

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseViewModel
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.db.model.PatientProfile
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.model.response.PatientProfileResponseObj
import com.solvedex.hcprpm.network.ApiErrorExchange
import com.solvedex.hcprpm.network.NetworkInterface
import com.solvedex.hcprpm.utils.Utility
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PatientProfileViewModel() : BaseViewModel() {

    /**
     * Declared lateinit, so it must be set before a connected fetch reaches getPatientProfile, or
     * the access throws inside the launched try block.
     */
    @Inject
    lateinit var networkInterface: NetworkInterface
    /**
     * Set true for the "E_USER_DEACTIVATED" and "E_USER_INACTIVE" error codes.
     */
    val onForcedLogOut = MutableLiveData<Boolean>()
    /**
     * Holds View.VISIBLE while a request runs and View.GONE otherwise.
     */
    val loadingVisibility = MutableLiveData<Int>()
    val errorMessage = MutableLiveData<String>()
    /**
     * Set true only for the "E_TOKEN_EXPIRED" error code.
     */
    val tokenExpired = MutableLiveData<Boolean>()
    /**
     * Always filled from the database row, not from the parsed response, so the offline and online
     * paths show the same source. It is null when no row is stored for the current user.
     */
    val userProfile = MutableLiveData<PatientProfile>()

    /**
     * Every DAO call goes through ?., so a null database skips saving and leaves userProfile null.
     */
    var hcpDatabase: HCPDatabase? = HCPDatabase.getAppDataBase(HcpApp.applicationContext())

    init {
        // The offline path never calls onRetrieveStart, so this initial GONE keeps the indicator
        // hidden there.
        loadingVisibility.value = View.GONE
        // A profile fetch for the id in HcpPreferences starts as soon as the view model is
        // created.
        fetchPatientProfile(HcpPreferences.currentUserId)
    }

    fun fetchPatientProfile(id: String) {
        // When offline, the toast is shown and the cached row is displayed; no request is queued
        // for later.
        if (!Utility.isInternetConnected(HcpApp.applicationContext())) {
            Utility.showErrorToast(
                HcpApp.applicationContext(),
                HcpApp.applicationContext().getString(R.string.no_internet_connection)
            )
            loadProfileFromDatabase()
        } else {
            // The try covers the network call and the whole of parseResponse, so a parse exception
            // such as a missing user id also ends in onRetrieveError.
            viewModelScope.launch {
                try {
                    onRetrieveStart()
                    getPatientProfile(id)
                } catch (e: Throwable) {
                    onRetrieveError(e)
                }
            }
        }
    }

    suspend fun getPatientProfile(id: String) = withContext(Dispatchers.IO) {
        val response = networkInterface.getPatientProfile(id)
        // LiveData.value may only be set on the main thread, and onRetrieveFinish and
        // loadProfileFromDatabase both set it.
        withContext(Dispatchers.Main) {
            onRetrieveFinish()
            // parseResponse removes the old row by the current user id, not by id, then inserts
            // the new row and reloads it.
            parseResponse(response)
            // This log line is reached only if parseResponse returns normally.
            Utility.printLog("PATIENT-PROFILE-RES", response.toString())
        }
    }

    fun parseResponse(response: PatientProfileResponseObj) {
        val userId = response.user?.id
        val userName = response.user?.username
        val age = response.user?.age
        val gender = response.user?.gender
        // Without medical details every medical field stays null
        var nYHA: String? = null
        var efValue: String? = null
        var hFType: String? = null
        var pastHospitalization: String? = null
        var allergies: String? = null
        var hasCad: String? = null
        var weightDeviceId: String? = null
        var weightDeviceName: String? = ""
        var bpDeviceId: String? = null
        var bpDeviceName: String? = ""
        var physiologyDeviceId: String? = null
        var hasStents: String? = null
        var numStents: String? = null
        var hasCabg: String? = null
        var stentsYears: String? = null
        var hasCkd: String? = null
        var hyperTension: String? = null
        var hyperLipidemia: String? = null
        var historyOfStroke: String? = null

        if (response.user?.medicalDetails != null) {

            // The class value goes through toInt() and then intToRoman, so 3 becomes "III".
            val nyhaClass = response.user?.medicalDetails?.NYHAClass
            nYHA = if (nyhaClass != null) {
                intToRoman(nyhaClass.toInt())
            } else {
                "N/A"
            }

            // With medical details present, each missing field becomes "N/A" instead of staying
            // null.
            efValue = if (response.user?.medicalDetails?.ejectionFraction != null) {
                response.user?.medicalDetails?.ejectionFraction.toString()
            } else {
                "N/A"
            }

            hFType = if (response.user?.medicalDetails?.HFType != null) {
                response.user?.medicalDetails?.HFType.toString()
            } else {
                "N/A"
            }

            pastHospitalization = if (response.user?.medicalDetails?.pastHospitalizations != null) {
                response.user?.medicalDetails?.pastHospitalizations.toString()
            } else {
                "N/A"
            }

            allergies = if (response.user?.medicalDetails?.allergies != null) {
                response.user?.medicalDetails?.allergies.toString()
            } else {
                "N/A"
            }

            // "No" is kept when CAD is absent or its answer is anything but "Yes"; the else branch
            // then sets the stent and CABG fields to "N/A".
            hasCad = "No"
            if (response.user?.medicalDetails?.CAD != null &&
                response.user?.medicalDetails?.CAD?.answer.toString() == "Yes"
            ) {

                hasCad = response.user?.medicalDetails?.CAD?.answer.toString()
                // Calling toString() on a null value gives the text "null", not "N/A".
                hasStents = response.user?.medicalDetails?.CAD?.stents.toString()
                numStents = response.user?.medicalDetails?.CAD?.numStents.toString()

                // A "Yes" answer gets ", Year - " and the year appended. A missing year shows as
                // "null".
                hasCabg = if (response.user?.medicalDetails?.CAD?.CABG.toString() == "Yes") {
                    response.user?.medicalDetails?.CAD?.CABG.toString() + ", Year - " + response.user?.medicalDetails?.CAD?.year.toString()
                } else {
                    response.user?.medicalDetails?.CAD?.CABG.toString()
                }

                val stringBuilder = StringBuilder()

                // Stays empty when CAD is "Yes" but stentsYears is null. Entries are joined with ", ",
                // so [2015, 2018] gives "2015, 2018".
                response.user?.medicalDetails?.CAD?.stentsYears?.forEachIndexed { index, i ->

                    if (index == 0) {
                        // toInt() drops any fractional part of each entry.
                        stringBuilder.append(i.toInt().toString())
                    } else {
                        stringBuilder.append(", ").append(i.toInt().toString())
                    }

                }
                stentsYears = stringBuilder.toString()

            } else {
                stentsYears = "N/A"
                hasStents = "N/A"
                numStents = "N/A"
                hasCabg = "N/A"
            }

            // Only the answer is shown. A present object whose answer is null gives "null".
            hyperTension = if (response.user?.medicalDetails?.hypertension != null) {
                response.user?.medicalDetails?.hypertension?.answer.toString()
            } else {
                "N/A"
            }

            hyperLipidemia = if (response.user?.medicalDetails?.hyperlipidemia != null) {
                response.user?.medicalDetails?.hyperlipidemia?.answer.toString()
            } else {
                "N/A"
            }

            historyOfStroke = if (response.user?.medicalDetails?.historyOfStroke != null) {
                response.user?.medicalDetails?.historyOfStroke?.answer.toString()
            } else {
                "N/A"
            }

            if (response.user?.medicalDetails?.historyOfCKD != null) {
                // A "Yes" answer becomes "Yes , Stage - " plus the stage. The spacing around the
                // comma differs from the CABG format.
                hasCkd = if (response.user?.medicalDetails?.historyOfCKD?.answer.toString() == "Yes") {
                    response.user?.medicalDetails?.historyOfCKD?.answer.toString() + " , Stage - " + response.user?.medicalDetails?.historyOfCKD?.stage.toString()
                } else {
                    response.user?.medicalDetails?.historyOfCKD?.answer.toString()
                }
            } else {
                hasCkd = "N/A"
            }
        }

            // The device fields are filled whether or not medical details exist.
            physiologyDeviceId = response.user?.wearableDevices?.physiology?.device_id
            if (physiologyDeviceId == null) {
                physiologyDeviceId = "N/A"
            }

            bpDeviceId = response.user?.wearableDevices?.bp?.device_id
            bpDeviceName = response.user?.wearableDevices?.bp?.manufacturer
            // A missing id also clears the name, so bp is stored as "N/A " with a trailing space.
            // A present id with a null manufacturer gives "<id> null".
            if (bpDeviceId == null) {
                bpDeviceId = "N/A"
                bpDeviceName = ""
            }

            weightDeviceId = response.user?.wearableDevices?.weight?.device_id
            weightDeviceName = response.user?.wearableDevices?.weight?.manufacturer
            if (weightDeviceId == null) {
                weightDeviceId = "N/A"
                weightDeviceName = ""
            }

        // Throws if the response has no user id. Device fields are id + " " + name.
        val patientProfile = PatientProfile(
            id = userId!!,
            username = userName,
            age = age,
            gender = gender,
            nyhaClass = nYHA,
            ejectionFraction = efValue,
            hfType = hFType,
            pastHospitalizations = pastHospitalization,
            cad = hasCad,
            stents = hasStents,
            numberofStents = numStents,
            cabg = hasCabg,
            yearsofstents = stentsYears,
            hypertension = hyperTension,
            hyperlipidemia = hyperLipidemia,
            historyOfStroke = historyOfStroke,
            historyOfCKD = hasCkd,
            physiology = physiologyDeviceId,
            weight = weightDeviceId + " " + weightDeviceName,
            bp = bpDeviceId + " " + bpDeviceName,
            allergies = allergies,
            lastUpdatedTime = System.currentTimeMillis() / 1000
        )

        hcpDatabase?.patientProfileDao()?.deletePatientProfile(HcpPreferences.currentUserId)
        hcpDatabase?.patientProfileDao()?.insertPatientProfile(patientProfile)

        // Reading back the stored row keeps userProfile the same as what offline launches will
        // show.
        loadProfileFromDatabase()

    }

    /**
     * Returns null when nothing has been saved for the current user, for example on a first
     * offline launch.
     */
    private fun loadProfileFromDatabase() {
        val patientProfileFromDb =
            hcpDatabase?.patientProfileDao()?.getPatientProfile(HcpPreferences.currentUserId)

        userProfile.value = patientProfileFromDb

    }

    /**
     * Looks up each decimal place in its own table and joins the results, so 1994 gives
     * "M"+"CM"+"XC"+"IV". 0 gives "". Values above 3999 or below 0 index outside the tables and
     * throw, which in parseResponse ends in onRetrieveError.
     */
    fun intToRoman(num: Int): String {

        val thousands =
            arrayOf("", "M", "MM", "MMM")

        val hundreds =
            arrayOf("", "C", "CC", "CCC", "CD", "D", "DC", "DCC", "DCCC", "CM")

        val tens =
            arrayOf("", "X", "XX", "XXX", "XL", "L", "LX", "LXX", "LXXX", "XC")

        val ones =
            arrayOf("", "I", "II", "III", "IV", "V",
                "VI", "VII", "VIII", "IX")

        return thousands[num / 1000] + hundreds[num % 1000 / 100] + tens[num % 100 / 10] + ones[num % 10]

    }

    /**
     * Clears any earlier error so that observers do not show it again during a new attempt.
     */
    private fun onRetrieveStart() {
        loadingVisibility.value = View.VISIBLE
        errorMessage.value = null
    }

    /**
     * Called both after a successful response and from onRetrieveError, so the indicator is hidden
     * on both paths.
     */
    public fun onRetrieveFinish() {
        loadingVisibility.value = View.GONE
    }

    /**
     * "UNAUTHORIZED" shows a localized string, while any unknown code shows the message parsed
     * from the error.
     */
    private fun onRetrieveError(e: Throwable?) {
        onRetrieveFinish()
        if (e != null) {
            val apiErrorExchange = ApiErrorExchange()
            val error = apiErrorExchange.parseError(e)
            when (error.code) {
                "UNAUTHORIZED" -> errorMessage.value =
                    HcpApp.applicationContext().resources.getString(R.string.unauthorized)
                "E_TOKEN_EXPIRED" -> tokenExpired.value = true
                "E_USER_DEACTIVATED" -> onForcedLogOut.value = true
                "E_USER_INACTIVE" -> onForcedLogOut.value = true
                else -> errorMessage.value = error.message
            }
        } else {
            // fetchPatientProfile always passes the caught exception, so this branch runs only
            // when a null is passed in.
            errorMessage.value = ApiErrorExchange().message
            Utility.printLog("EVENTS_RES-ERROR", e.toString())
        }
    }

}

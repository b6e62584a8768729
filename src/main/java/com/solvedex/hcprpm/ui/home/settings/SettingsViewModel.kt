/*
 * Loads the caregiver profile as soon as the view model is created, copies its fields into
 * HcpPreferences, and reports progress and outcome through LiveData. getCaregiverProfile checks
 * connectivity, then launches in viewModelScope. onRetrieveStart shows loading, and
 * getCaregiverProfileAPI fetches on IO and writes preferences on Main. After that,
 * onRetrieveFinish hides loading and success is posted. Any throwable from the fetch or the
 * mapping reaches onRetrieveError, which turns server error codes into an error message, a
 * token-expired flag or a forced-logout flag.
 */
package com.solvedex.hcprpm.ui.home.settings

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseViewModel
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.network.ApiErrorExchange
import com.solvedex.hcprpm.network.NetworkInterface
import com.solvedex.hcprpm.utils.Utility
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsViewModel : BaseViewModel() {

    /**
     * Holds View visibility constants: GONE at rest and VISIBLE while a request runs.
     */
    val loadingVisibility: MutableLiveData<Int> = MutableLiveData()
    val errorMessage: MutableLiveData<String> = MutableLiveData()
    /**
     * Carries a string resource id, not text.
     */
    val successMessage: MutableLiveData<Int> = MutableLiveData()
    /**
     * This and tokenExpired are only ever set to true here, never reset.
     */
    val onForcedLogOut: MutableLiveData<Boolean> = MutableLiveData()
    val tokenExpired: MutableLiveData<Boolean> = MutableLiveData()

    init {
        loadingVisibility.value = View.GONE
        getCaregiverProfile()
    }

    @Inject
    lateinit var networkInterface: NetworkInterface

    /**
     * When offline, only a toast is shown, and no LiveData changes.
     */
    fun getCaregiverProfile() {
        val internetConnected = Utility.isInternetConnected(HcpApp.applicationContext())
        if (internetConnected) {
            viewModelScope.launch {
                try {
                    onRetrieveStart()
                    getCaregiverProfileAPI()
                } catch (e: Throwable) {
                    onRetrieveError(e)
                }
            }
        } else {
            Utility.showErrorToast(
                HcpApp.applicationContext(),
                HcpApp.applicationContext().getString(R.string.no_internet_connection)
            )
        }
    }

    private suspend fun getCaregiverProfileAPI() {
        // The request runs on IO. Preference writes and LiveData .value assignments switch to
        // Main, because setValue must be called on the main thread.
        withContext(Dispatchers.IO) {
            val response =
                networkInterface.getCaregiverProfile(HcpPreferences.id)
            Utility.printLog("CAREGIVER-PROFILE", response.toString())
            withContext(Dispatchers.Main) {

                val caregiverName =
                    response.user!!.firstName + " " + response.user.lastName
                HcpPreferences.caregiverName = caregiverName

                val caregiverHospital =
                    response.user.clinic?.name?.toString() ?: ""
                HcpPreferences.caregiverInstitution = caregiverHospital

                val caregiverDesignation =
                    response.user.clinicalRole.toString()
                HcpPreferences.caregiverDesignation = caregiverDesignation

                // Calling toString on a null chain yields the text "null", so a missing
                // receiveFrom stores "null" in rHour. The other range fields below behave the same
                // way.
                val rangeFrmHour = response.user.HCPSettings?.notificationPreference?.receiveFrom?.hour.toString()
                HcpPreferences.rHour = rangeFrmHour

                val rangeFrmMinute = response.user.HCPSettings?.notificationPreference?.receiveFrom?.minute.toString()
                HcpPreferences.rMinutes = rangeFrmMinute

                val rangeTillHour = response.user.HCPSettings?.notificationPreference?.receiveTill?.hour.toString()
                HcpPreferences.tHour = rangeTillHour

                val rangeTillMinute = response.user.HCPSettings?.notificationPreference?.receiveTill?.minute.toString()
                HcpPreferences.tMinutes = rangeTillMinute

                val notificationPref = response.user.HCPSettings?.notificationPreference?.receiveOnWeekend
                // The weekend flag defaults to false when the server omits it.
                if (notificationPref != null){
                    HcpPreferences.isWeekEndNotification = notificationPref
                } else {
                    HcpPreferences.isWeekEndNotification = false
                }

                val rangeFrmPeriod = response.user.HCPSettings?.notificationPreference?.receiveFrom?.period.toString()
                HcpPreferences.rPeriod = rangeFrmPeriod

                val rangeTillPeriod = response.user.HCPSettings?.notificationPreference?.receiveTill?.period.toString()
                HcpPreferences.tPeriod = rangeTillPeriod

                //for event notification

                val evntNotifyHour = response.user.HCPSettings!!.eventAlertNotificationHour.toString()
                HcpPreferences.selectedHour = evntNotifyHour

                // HCPSettings and eventAlertNotificationPeriod must be present. If either is
                // absent, !! throws, onRetrieveFinish and the success message are skipped, and the
                // preferences already written above stay updated.
                val evntNotifySession = response.user.HCPSettings!!.eventAlertNotificationPeriod


                HcpPreferences.selectedSession = evntNotifySession!!

                // Zero is stored as "00". Other values use plain toString, so a minute of 5 is
                // stored as "5".
                if (response.user.HCPSettings!!.eventAlertNotificationMinute == 0){
                    HcpPreferences.selectedMinute = "00"
                } else {
                    HcpPreferences.selectedMinute = response.user.HCPSettings!!.eventAlertNotificationMinute.toString()
                }

                // Loading is hidden here only after every preference write has succeeded.
                onRetrieveFinish()
                successMessage.value = R.string.responseSuccess
            }
        }
    }

    private fun onRetrieveStart() {
        loadingVisibility.value = View.VISIBLE
        // Clears any earlier error so a stale message is not shown again.
        errorMessage.value = null
    }

    private fun onRetrieveFinish() {
        loadingVisibility.value = View.GONE
    }

    private fun onRetrieveError(e: Throwable?) {
        // Loading is hidden before the error is reported.
        onRetrieveFinish()
        when {
            e != null -> {
                val errorModel = ApiErrorExchange().parseError(e)
                // UNAUTHORIZED shows localized text. E_TOKEN_EXPIRED, E_USER_DEACTIVATED and
                // E_USER_INACTIVE raise flags and leave errorMessage unset. Any other code, for
                // example a validation error, shows the server's message.
                when (errorModel.code) {
                    "UNAUTHORIZED" -> errorMessage.value =
                        HcpApp.applicationContext().resources.getString(R.string.unauthorized)
                    "E_TOKEN_EXPIRED" -> tokenExpired.value = true
                    "E_USER_DEACTIVATED" -> onForcedLogOut.value = true
                    "E_USER_INACTIVE" -> onForcedLogOut.value = true
                    else -> errorMessage.value = errorModel.message
                }
            }
            else -> {
                // The null-throwable path falls back to ApiErrorExchange's default message.
                val errorModel = ApiErrorExchange().message
                errorMessage.value = errorModel
            }
        }
    }
}

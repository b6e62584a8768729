/*
 * Backs the home screen: it loads patients, caregivers and configuration, refreshes the session
 * token, logs out, and sends the push token, terms status and notification pop-up skip. It reports
 * progress and results through LiveData fields that the screen observes. Most entry points check
 * connectivity first, then launch a coroutine in viewModelScope and do the network work on
 * Dispatchers.IO. Failures go to onRetrieveError, which hides the loader and turns the API error
 * code into one specific LiveData signal. The patients list has an offline fallback that reads
 * from the local HCPDatabase instead.
 */
package com.solvedex.hcprpm.ui.home

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.solvedex.hcprpm.HcpApp.Companion.applicationContext
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseViewModel
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.db.model.PatientUser
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.model.request.FcmRequestObj
import com.solvedex.hcprpm.network.ApiErrorExchange
import com.solvedex.hcprpm.network.NetworkInterface
import com.solvedex.hcprpm.network.ResetTokenInterface
import com.solvedex.hcprpm.utils.Utility
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeViewModel : BaseViewModel() {

    /**
     * The field is lateinit, so it must be injected before any network method runs, or Kotlin
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var networkInterface: NetworkInterface

    /**
     * The qualifier picks the token-reset binding; only updateTokenAPI uses it.
     */
    @Inject
    @Named("resetTokenInterface")
    lateinit var resetTokenInterface: ResetTokenInterface

    /**
     * Holds View.VISIBLE or View.GONE, so the screen can apply the value to a view directly.
     */
    val loadingVisibility: MutableLiveData<Int> = MutableLiveData()
    val navVisibility: MutableLiveData<Int> = MutableLiveData()
    val errorMessage: MutableLiveData<String> = MutableLiveData()
    val tokenExpired: MutableLiveData<Boolean> = MutableLiveData()
    val attentionRequiredPatientCount: MutableLiveData<Int> = MutableLiveData()
    val privacyNotAgreed: MutableLiveData<String> = MutableLiveData()
    val onForcedLogOut: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Nullable because loadPatientsListFromDataBase stores null when hcpDatabase is null.
     */
    val patientsList: MutableLiveData<List<PatientUser>?> = MutableLiveData()
    val onAcceptedPrivacy: MutableLiveData<Boolean> = MutableLiveData()
    val logOutSuccessMessage: MutableLiveData<String> = MutableLiveData()
    var hcpDatabase: HCPDatabase? = null
    val fetchSuccessMessage: MutableLiveData<String> = MutableLiveData()

    val resetErrorMessage: MutableLiveData<String> = MutableLiveData()

    /**
     * The loader and navigation start visible, so the screen opens in a loading state. The state
     * lasts until onRetrieveFinish runs or an offline branch hides the loader.
     */
    init {
        loadingVisibility.value = View.VISIBLE
        navVisibility.value = View.VISIBLE
        hcpDatabase = HCPDatabase.getAppDataBase(applicationContext())
    }

    /**
     * Runs only when online. runCatching has no failure handler here, so errors are dropped
     * silently and no error LiveData fires.
     */
    fun getConfigurations() {
        if (Utility.isInternetConnected(applicationContext())) {
            viewModelScope.launch {
                runCatching {
                    getConfigurationsAPI()
                }
            }
        }
    }

    private suspend fun getConfigurationsAPI() {
        withContext(Dispatchers.IO) {
            val configurations = networkInterface.getConfigList()
            // A null link from the server leaves the previously stored preference unchanged.
            configurations.serviceHelpDeskLink?.let {
                HcpPreferences.serviceHelpDeskLink = it
            }
        }
    }

    fun getPatientsList(showLoader: Boolean, refreshChat: Boolean) {
        fetchPatientsList(showLoader, refreshChat)
    }

    /**
     * When offline, the cached list is shown, a toast and errorMessage report the missing
     * connection, and the loader is hidden. When online, the loader appears only if showLoader is
     * true.
     */
    fun fetchPatientsList(showLoader: Boolean, refreshChat: Boolean) {
        if (!Utility.isInternetConnected(applicationContext())) {
            loadPatientsListFromDataBase()
            Utility.showErrorToast(applicationContext(), applicationContext().getString(R.string.no_internet_connection))
            errorMessage.value = applicationContext().getString(R.string.no_internet_connection)
            loadingVisibility.value = View.GONE
        } else {
            viewModelScope.launch {
                runCatching {
                    // viewModelScope runs on the main dispatcher, so setting LiveData values here
                    // is allowed before the IO switch.
                    onRetrieveStart(showLoader)
                    fetchPatientsListAPI(refreshChat)
                }.onFailure { onRetrieveError(it) }
            }
        }
    }

    /**
     * Unlike fetchPatientsList, there is no database fallback and no loader is shown before the
     * request.
     */
    fun fetchCaregiverList() {
        if (!Utility.isInternetConnected(applicationContext())) {
            Utility.showErrorToast(applicationContext(), applicationContext().getString(R.string.no_internet_connection))
            errorMessage.value = applicationContext().getString(R.string.no_internet_connection)
            loadingVisibility.value = View.GONE
        } else {
            viewModelScope.launch {
                runCatching {
                    fetchCaregiversListAPI()
                }.onFailure { onRetrieveError(it) }
            }
        }
    }

    /**
     * Navigation is hidden for the duration of the request. On success userLogOut restores it
     * through onRetrieveFinish; on failure onRetrieveError does the same.
     */
    fun logOutUser(showLoader: Boolean, id: String) {
        if (!Utility.isInternetConnected(applicationContext())) {
            Utility.showErrorToast(applicationContext(), applicationContext().getString(R.string.no_internet_connection))
        } else {
            viewModelScope.launch {
                runCatching {
                    onRetrieveStart(showLoader)
                    navVisibility.value = View.GONE
                    userLogOut(id)
                }.onFailure { onRetrieveError(it) }
            }
        }
    }

    /**
     * When offline, only a toast appears; no LiveData changes, so observers of tokenExpired get no
     * follow-up.
     */
    fun updateTokenExpired() {
        if (!Utility.isInternetConnected(applicationContext())) {
            Utility.showErrorToast(applicationContext(), applicationContext().getString(R.string.no_internet_connection))
        } else {
            viewModelScope.launch {
                runCatching {
                    updateTokenAPI()
                }.onFailure { onRetrieveError(it) }
            }
        }
    }


    private suspend fun updateTokenAPI() {
        withContext(Dispatchers.IO) {
            // The refreshed user details from the response are saved before the success log is
            // written.
            val response = resetTokenInterface.updateExpiredToken()
            Utility.saveUpdatedUserDetails(response)
            Utility.printLog("TOKEN-UPDATED-SUCCESS", "Token updated")
        }
    }


    private suspend fun userLogOut(id: String) {
        withContext(Dispatchers.IO) {
            userLogOutRequest(id)
            // This switches back to Main because onRetrieveFinish sets LiveData.value, which must
            // happen on the main thread.
            withContext(Dispatchers.Main) {
                onRetrieveFinish()
            }
        }
    }

    /**
     * Reads the database on the caller's thread and replaces the whole observed list.
     */
    fun loadPatientsListFromDataBase() {
        patientsList.value = hcpDatabase?.patientsListDao()?.getPatientsList()
    }


    /**
     * Matches the name only, ignoring case. For example, "an" keeps "Anna" and "Dan" but drops
     * "Bob". This requires a non-null database and a non-null name on every patient, or the !!
     * operator throws a NullPointerException.
     */
    fun getFilteredPatientsList(text: String) {
        var patientsList = hcpDatabase?.patientsListDao()?.getPatientsList()!!
        patientsList = patientsList.filter { it.name!!.contains(text, true) }
        this.patientsList.value = patientsList

    }


    /**
     * Keeps a patient if either the name or the username contains the text, ignoring case. Both
     * fields must be non-null for every patient.
     */
    fun getAllFilteredPatientsList(text: String) {
        var patientsList = hcpDatabase?.patientsListDao()?.getPatientsList()!!
        patientsList = patientsList.filter {
            it.name!!.contains(text, true) || it.username!!.contains(text, true)
        }
        this.patientsList.value = patientsList

    }

    private suspend fun fetchPatientsListAPI(refreshChat: Boolean) {
        withContext(Dispatchers.IO) {
            // The helper gets this view model and the refreshChat flag, and runs on the IO
            // dispatcher.
            PatientsListFetch(this@HomeViewModel, refreshChat).execute()
        }
    }

    private suspend fun fetchCaregiversListAPI() {
        withContext(Dispatchers.IO) {
            CaregiversListFetch(this@HomeViewModel).execute()
        }
    }

    /**
     * There is no connectivity check and no failure handler, so a failed send leaves no trace in
     * the UI.
     */
    fun updateFcmToken() {
        viewModelScope.launch {
            runCatching {
                sendFcmToken()
            }
        }
    }

    private suspend fun sendFcmToken() {
        withContext(Dispatchers.IO) {
            // The request combines the fixed platform string "android", a device id, the stored
            // push token and the current timezone offset.
            val fcmRequestObj = FcmRequestObj(
                "android",
                Utility.getUniqueId(),
                HcpPreferences.fcmToken,
                Utility.getCurrentTimezoneOffset()
            )
            // The request is sent under the user id stored in HcpPreferences.
            networkInterface.sendFcmToken(HcpPreferences.id, fcmRequestObj)
            withContext(Dispatchers.Main) {
                // The success log runs only if sendFcmToken above returned without throwing.
                FcmTokenSuccessLog().execute()
            }
        }
    }

    /**
     * The loader is shown before the request; failures go through onRetrieveError, which hides it
     * again. There is no connectivity check.
     */
    fun updateTermsStatus() {
        viewModelScope.launch {
            runCatching {
                loadingVisibility.value = View.VISIBLE
                sendTermsStatus()
            }.onFailure { onRetrieveError(it) }
        }
    }


    private suspend fun sendTermsStatus() {
        withContext(Dispatchers.IO) {
            sendTermsStatusRequest()
        }
    }

    /**
     * When offline, only a toast appears, and the loader state is left unchanged.
     */
    fun skipNotificationPopUp(showLoader: Boolean) {
        if (Utility.isInternetConnected(applicationContext())) {
            viewModelScope.launch {
                runCatching {
                    onRetrieveStart(showLoader)
                    skipNotificationPopUpAPI()
                }.onFailure { onRetrieveError(it) }
            }
        } else {
            Utility.showErrorToast(applicationContext(), applicationContext().getString(R.string.no_internet_connection))
        }

    }

    private suspend fun skipNotificationPopUpAPI() {
        withContext(Dispatchers.IO) {
            skipNotificationPopUpRequest()
        }
    }

    /**
     * Only ever shows the loader; hiding it is left to onRetrieveFinish.
     */
    private fun onRetrieveStart(showLoader: Boolean) {
        if (showLoader) {
            loadingVisibility.value = View.VISIBLE
        }
    }

    fun sendTermsStatusUi() {
        // Runs TermsStatusUpdate on the caller's thread with this view model.
        TermsStatusUpdate(this).execute()
    }

    /**
     * Shared by the success and failure paths; it hides the loader and restores the navigation
     * hidden by logOutUser.
     */
    fun onRetrieveFinish() {
        loadingVisibility.value = View.GONE
        navVisibility.value = View.VISIBLE
    }

    private fun onRetrieveError(error: Throwable?) {
        onRetrieveFinish()
        if (error != null) {
            // The parsed code picks exactly one LiveData to update. For example, "E_USER_INACTIVE"
            // sets onForcedLogOut to true, and an unlisted code shows the server's message through
            // errorMessage.
            val apiError = ApiErrorExchange().parseError(error)

            when (apiError.code) {
                "UNAUTHORIZED" -> {  // UnAuthorized
                    errorMessage.value = applicationContext().resources.getString(R.string.unauthorized)
                }
                "E_TOKEN_EXPIRED" -> {  // Session expired
                    tokenExpired.value = true

                }
                "E_RESET_PASSWORD" -> {  // Password reset
                    resetErrorMessage.value = apiError.message
                }
                "E_PENDING_TOS_AGREEMENT" -> {  // Privacy policy not accepted
                    privacyNotAgreed.value = apiError.message
                }
                "E_USER_DEACTIVATED" -> {
                    onForcedLogOut.value = true
                }
                "E_USER_INACTIVE" -> {
                    onForcedLogOut.value = true
                }
                else -> {
                    errorMessage.value = apiError.message
                }
            }
        } else {
            errorMessage.value = ApiErrorExchange().message
            Utility.printLog("API_RES-ERROR", error.toString())
        }
    }
}

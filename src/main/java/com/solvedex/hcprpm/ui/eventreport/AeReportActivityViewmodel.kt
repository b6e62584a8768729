/*
 * Drives the adverse-event report screen: it loads a list of reporting reasons when created,
 * submits a report, and resolves an event, publishing each result through LiveData that the screen
 * observes. Each public call launches a coroutine in viewModelScope. That coroutine shows the
 * loader, runs the network call on the IO dispatcher, then switches to Main to hide the loader and
 * post the result. Any thrown error goes to onRetrieveError, which hides the loader and turns
 * server error codes into an error message, a token-expiry flag or a forced logout.
 */
package com.solvedex.hcprpm.ui.eventreport

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseViewModel
import com.solvedex.hcprpm.model.request.AERequestObj
import com.solvedex.hcprpm.model.request.EventCloser
import com.solvedex.hcprpm.network.ApiErrorExchange
import com.solvedex.hcprpm.network.NetworkInterface
import com.solvedex.hcprpm.utils.Utility
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AeReportActivityViewmodel : BaseViewModel() {

    /**
     * Reading this lateinit before injection throws UninitializedPropertyAccessException; init
     * already calls getConfigList, so it must be set before that request reads it.
     */
    @Inject
    lateinit var networkInterface: NetworkInterface
    /**
     * Set to true for both the E_USER_DEACTIVATED and E_USER_INACTIVE codes.
     */
    val onForcedLogOut: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Holds View.VISIBLE or View.GONE, so the screen can assign it directly to a loader's
     * visibility.
     */
    val loadingVisibility: MutableLiveData<Int> = MutableLiveData()
    val errorMessage: MutableLiveData<String> = MutableLiveData()
    val reportingLink: MutableLiveData<String> = MutableLiveData()
    val configList: MutableLiveData<List<String>> = MutableLiveData()
    val tokenExpired: MutableLiveData<Boolean> = MutableLiveData()
    val updateSuccessEvent: MutableLiveData<String> = MutableLiveData()

    init {
        // Starts hidden; when connected, getConfigList on the next line flips it to VISIBLE until
        // the request finishes or fails.
        loadingVisibility.value = View.GONE
        getConfigList()
    }

    fun getConfigList() {
        // When offline, no coroutine starts and the loader state is left alone; only a toast is
        // shown.
        if (Utility.isInternetConnected(HcpApp.applicationContext())) {
            viewModelScope.launch {
                try {
                    onRetrieveStart()
                    getConfigListAPI()
                } catch (e: Throwable) {
                    onRetrieveError(e)
                }
            }
        } else {
            Utility.showErrorToast(HcpApp.applicationContext(), HcpApp.applicationContext().getString(R.string.no_internet_connection))
        }
    }

    private suspend fun getConfigListAPI() {
        withContext(Dispatchers.IO) {
            val result = networkInterface.getConfigList()
            // LiveData.value may only be set on the main thread, so the result is posted after
            // switching back to Main.
            withContext(Dispatchers.Main) {
                onRetrieveFinish()
                configList.value = result.AEReportingReasons
                Utility.printLog("CONFIG-LIST", result.toString())
            }
        }
    }

    fun updateAeReport(userId: String, aeRequestObj: AERequestObj) {
        if (Utility.isInternetConnected(HcpApp.applicationContext())) {
            viewModelScope.launch {
                try {
                    onRetrieveStart()
                    updateAeReportAPI(userId, aeRequestObj)
                } catch (e: Throwable) {
                    onRetrieveError(e)
                }
            }
        } else {
            Utility.showErrorToast(HcpApp.applicationContext(), HcpApp.applicationContext().getString(R.string.no_internet_connection))
        }
    }

    private suspend fun updateAeReportAPI(userId: String, aeRequestObj: AERequestObj) {
        withContext(Dispatchers.IO) {
            val result = networkInterface.updateAeReport(userId, aeRequestObj)
            withContext(Dispatchers.Main) {
                Utility.printLog("AE-REPORT", result.toString())
                onRetrieveFinish()
                reportingLink.value = result.reportingPortalLink
            }
        }
    }

    private fun onRetrieveStart() {
        loadingVisibility.value = View.VISIBLE
    }

    private fun onRetrieveFinish() {
        loadingVisibility.value = View.GONE
    }

    /**
     * Always hides the loader first, so a failed request never leaves it showing.
     */
    private fun onRetrieveError(t: Throwable?) {
        onRetrieveFinish()
        if (t != null) {
            val error = ApiErrorExchange().parseError(t)
            when {
                // Codes are matched as exact strings; any other code falls through to else and
                // shows the server's own message.
                error.code == "UNAUTHORIZED" ->
                    errorMessage.value = HcpApp.applicationContext().resources.getString(R.string.unauthorized)
                error.code == "E_TOKEN_EXPIRED" -> tokenExpired.value = true
                error.code == "E_USER_DEACTIVATED" -> onForcedLogOut.value = true
                error.code == "E_USER_INACTIVE" -> onForcedLogOut.value = true
                else -> {
                    errorMessage.value = error.message
                }
            }
        } else {
            errorMessage.value = ApiErrorExchange().message
            Utility.printLog("EVENTS_RES-ERROR", t.toString())
        }
    }

    fun resolveEventreport(patientId: String?, eventId: String?, resolveEventRequestObj: EventCloser) {
        viewModelScope.launch {
            try {
                onRetrieveStart()
                resolveEventreportAPI(patientId, eventId, resolveEventRequestObj)
            } catch (e: Throwable) {
                onRetrieveError(e)
            }
        }
    }

    private suspend fun resolveEventreportAPI(patientId: String?, eventId: String?, resolveEventRequestObj: EventCloser) {
        withContext(Dispatchers.IO) {
            // A null patientId or eventId throws NullPointerException here, which the catch in
            // resolveEventreport passes to onRetrieveError.
            val result = networkInterface.updateActionEvent(patientId!!, eventId!!, resolveEventRequestObj)
            Utility.printLog("UPDATE-CREDS:", result.toString() + "")
            withContext(Dispatchers.Main) {
                onRetrieveFinish()
                // Posts null when AEReportResult is absent, because the safe call yields null
                // instead of throwing.
                updateSuccessEvent.value = result.AEReportResult?.reportingPortalLink
            }
        }
    }
}

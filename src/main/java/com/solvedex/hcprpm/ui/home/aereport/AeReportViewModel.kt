/*
 * Loads a list of reason strings from the server when created and submits report objects,
 * publishing the results through LiveData fields. Each public call first checks connectivity and
 * only shows a toast when offline. Otherwise it launches a coroutine on viewModelScope that shows
 * the loading indicator, runs the request on the IO dispatcher, then switches to Main to hide the
 * indicator and post the result. Any thrown error is routed to onRetrieveError, which maps the
 * server error code to a message, token expiry or forced logout signal.
 */
package com.solvedex.hcprpm.ui.home.aereport

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseViewModel
import com.solvedex.hcprpm.model.request.AERequestObj
import com.solvedex.hcprpm.network.ApiErrorExchange
import com.solvedex.hcprpm.network.NetworkInterface
import com.solvedex.hcprpm.utils.Utility
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AeReportViewModel : BaseViewModel() {

    val onForcedLogOut = MutableLiveData<Boolean>()
    val loadingVisibility = MutableLiveData<Int>()
    val errorMessage = MutableLiveData<String>()
    val reportingLink = MutableLiveData<String>()
    val configList = MutableLiveData<List<String>>()
    val tokenExpired = MutableLiveData<Boolean>()
    @Inject
    lateinit var networkInterface: NetworkInterface

    init {
        loadingVisibility.value = View.GONE
        getConfigList()
    }


    /**
     * When offline, no LiveData changes, so observers get no result or error for this call.
     */
    fun getConfigList() {
        if (!Utility.isInternetConnected(HcpApp.applicationContext()))
            Utility.showErrorToast(
                HcpApp.applicationContext(),
                HcpApp.applicationContext().getString(R.string.no_internet_connection)
            )
        else {
            viewModelScope.launch {
                // withContext rethrows failures from the IO block here, so network and parsing
                // errors all reach onRetrieveError.
                try {
                    onRetrieveStart()
                    getConfigListAPI()
                } catch (error: Throwable) {
                    onRetrieveError(error)
                }
            }
        }
    }


    private suspend fun getConfigListAPI() {
        withContext(Dispatchers.IO) {
            val result = networkInterface.getConfigList()
            // LiveData.value may only be set on the main thread, so the result is posted after
            // switching back from IO.
            withContext(Dispatchers.Main) {
                onRetrieveFinish()
                configList.value = result.AEReportingReasons
                Utility.printLog("CONFIG-LIST", result.toString())
            }
        }
    }


    /**
     * On success only reportingLink changes; the caller is expected to observe it for the returned
     * portal link.
     */
    fun updateAeReport(userId: String, aeRequestObj: AERequestObj) {
        if (!Utility.isInternetConnected(HcpApp.applicationContext())) {
            Utility.showErrorToast(
                HcpApp.applicationContext(),
                HcpApp.applicationContext().getString(R.string.no_internet_connection)
            )
        } else {
            viewModelScope.launch {
                try {
                    onRetrieveStart()
                    updateAeReportAPI(userId, aeRequestObj)
                } catch (error: Throwable) {
                    onRetrieveError(error)
                }
            }
        }
    }


    private suspend fun updateAeReportAPI(userId: String, aeRequestObj: AERequestObj) {
        withContext(Dispatchers.IO) {
            val aeResponse = networkInterface.updateAeReport(userId, aeRequestObj)
            // The loading indicator is hidden before the link is published, so observers see
            // loading end first.
            withContext(Dispatchers.Main) {
                Utility.printLog("AE-REPORT", aeResponse.toString())
                onRetrieveFinish()
                reportingLink.value = aeResponse.reportingPortalLink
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
            val apiError = ApiErrorExchange().parseError(error)
            // Both deactivated and inactive users trigger the same forced logout, UNAUTHORIZED
            // uses a local string, and any other code shows the server's own message.
            when (apiError.code) {
                "UNAUTHORIZED" -> errorMessage.value =
                    HcpApp.applicationContext().resources.getString(R.string.unauthorized)
                "E_TOKEN_EXPIRED" -> tokenExpired.value = true
                "E_USER_DEACTIVATED" -> onForcedLogOut.value = true
                "E_USER_INACTIVE" -> onForcedLogOut.value = true
                else -> errorMessage.value = apiError.message
            }
        } else {
            errorMessage.value = ApiErrorExchange().message
            Utility.printLog("EVENTS_RES-ERROR", error.toString())
        }
    }


}

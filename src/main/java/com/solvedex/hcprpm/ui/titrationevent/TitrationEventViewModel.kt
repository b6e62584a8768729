/*
 * Loads one titration event's details and submits the decisions made on it, and reports progress,
 * results and failures through LiveData that a screen observes. Each public call launches a
 * coroutine in viewModelScope. That coroutine shows loading through onRetrieveStart, makes the
 * network call on the IO dispatcher, then returns to Main to hide loading and post the result. Any
 * Throwable goes to onRetrieveError, which maps server error codes to a message, a token-expired
 * flag or a forced-logout flag.
 */
package com.solvedex.hcprpm.ui.titrationevent

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseViewModel
import com.solvedex.hcprpm.model.Decision
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.model.request.TitrationRequestObj
import com.solvedex.hcprpm.model.response.TitrationEventResponseObj
import com.solvedex.hcprpm.network.ApiErrorExchange
import com.solvedex.hcprpm.network.NetworkInterface
import com.solvedex.hcprpm.utils.Utility
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TitrationEventViewModel : BaseViewModel() {

    @Inject
    lateinit var networkInterface: NetworkInterface
    /**
     * Holds View visibility constants (VISIBLE or GONE), so a layout can bind them directly.
     */
    val loadingVisibility = MutableLiveData<Int>()
    val errorMessage = MutableLiveData<String>()
    val updateSuccessMessage = MutableLiveData<Int>()
    /**
     * Carries a string resource id rather than text; it is set to R.string.responseSuccess after
     * an update.
     */
    val titrateSuccessMessage = MutableLiveData<Int>()
    val eventResponseObj = MutableLiveData<TitrationEventResponseObj>()
    val onForcedLogOut = MutableLiveData<Boolean>()
    val tokenExpired = MutableLiveData<Boolean>()

    init {
        // Starts hidden, so no progress indicator shows before the first request.
        loadingVisibility.value = View.GONE

    }

    fun getEventInfo(patientId: String?, eventId: String?) {
        Utility.printLog("CREDS:", "$patientId:$eventId")
        // When offline, nothing is launched and no LiveData changes; only a toast is shown.
        if (Utility.isInternetConnected(HcpApp.applicationContext())) {
            viewModelScope.launch {
                try {
                    // viewModelScope runs on Main by default, so setting LiveData .value here is
                    // allowed.
                    onRetrieveStart()
                    fetchEventActionDetails(patientId, eventId)
                } catch (e: Throwable) {
                    onRetrieveError(e)
                }
            }
        } else {
            val utility = Utility
            val context = HcpApp.applicationContext()
            val string = HcpApp.applicationContext().getString(R.string.no_internet_connection)
            utility.showErrorToast(context, string)
        }
    }

    fun updateTitrationEvent(patientId: String?, decisionList: ArrayList<Decision>) {
        viewModelScope.launch {
            try {
                onRetrieveStart()
                updateTitrationEventDetails(patientId, decisionList)
            } catch (e: Throwable) {
                onRetrieveError(e)
            }
        }
    }

    /**
     * The !! operators throw on null ids, and the caller's catch sends that exception to
     * onRetrieveError.
     */
    private suspend fun fetchEventActionDetails(patientId: String?, eventId: String?) {
        withContext(Dispatchers.IO) {
            val response =
                networkInterface.getTitrationEventDetails(
                    patientId!!,
                    eventId!!,
                    1,
                    "medicationGroup")

            // LiveData .value may only be set on the main thread, which is why the code switches
            // back to Main.
            withContext(Dispatchers.Main) {
                onRetrieveFinish()
                eventResponseObj.value = response
                Utility.printLog("TITRATION_EVENT_RESPONSE", response.toString())

            }
        }
    }

    private suspend fun updateTitrationEventDetails(patientId: String?,
        decisionList: ArrayList<Decision>) {
        // The event id comes from HcpPreferences.currentEventId rather than from a parameter, so
        // it must be set before this call.
        val request = TitrationRequestObj(
            HcpPreferences.currentEventId,
            false,
            decisionList)
        Utility.printLog("API-TITRATION-REQUEST", ":$request")
        withContext(Dispatchers.IO) {
            val titrateUpdated = networkInterface.updateTitrationEvent(patientId!!, request)

            Utility.printLog("UPDATE-TITRATION_EVENTS:", "" + titrateUpdated.toString())
            withContext(Dispatchers.Main) {
                onRetrieveFinish()
                // The response is only logged; success is signalled to observers by this resource
                // id.
                titrateSuccessMessage.value = R.string.responseSuccess
            }
        }

    }




    private fun onRetrieveStart() {
        loadingVisibility.value = View.VISIBLE
        // Clears any earlier error. A run that then ends in token expiry or forced logout leaves
        // errorMessage null.
        errorMessage.value = null
    }

    internal fun onRetrieveFinish() {
        loadingVisibility.value = View.GONE
    }

    private fun onRetrieveError(error: Throwable?) {
        onRetrieveFinish()
        if (error != null) {
            var apiErrorExchange = ApiErrorExchange().parseError(error)
            // Each matched code returns early and skips the generic message. For example,
            // "E_USER_INACTIVE" and "E_USER_DEACTIVATED" both set onForcedLogOut to true.
            when (apiErrorExchange.code) {
                "UNAUTHORIZED" -> {
                    errorMessage.value =
                        HcpApp.applicationContext().resources.getString(R.string.unauthorized)
                    return
                }
                "E_TOKEN_EXPIRED" -> {
                    tokenExpired.value = true
                    return
                }
                "E_USER_INACTIVE" -> {
                    onForcedLogOut.value = true
                    return
                }
                "E_USER_DEACTIVATED" -> {
                    onForcedLogOut.value = true
                    return
                }
            }
            // Any other code falls through and shows the message parsed from the error.
            errorMessage.value = apiErrorExchange.message
        } else {
            errorMessage.value = ApiErrorExchange().message
        }
    }
}

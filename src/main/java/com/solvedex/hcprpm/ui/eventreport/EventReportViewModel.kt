/*
 * Loads an event report and a config list, and submits an event resolution, through
 * NetworkInterface, publishing each result in a LiveData for the UI to observe. Each public call
 * launches in viewModelScope, runs the request on the IO dispatcher, then switches to Main to hide
 * the loader and set the result. All requests share loadingVisibility and errorMessage, so
 * whichever finishes first sets the loader to GONE even if another is still running. Any failure,
 * including a null id hitting a !! check, goes to onRetrieveError, which maps server error codes
 * to a message or a session flag.
 */
package com.solvedex.hcprpm.ui.eventreport

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseViewModel
import com.solvedex.hcprpm.model.request.EventCloser
import com.solvedex.hcprpm.model.response.ConfigObj
import com.solvedex.hcprpm.model.response.EventReportDetailsResponseObj
import com.solvedex.hcprpm.network.ApiErrorExchange
import com.solvedex.hcprpm.network.Error
import com.solvedex.hcprpm.network.NetworkInterface
import com.solvedex.hcprpm.utils.Utility
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EventReportViewModel : BaseViewModel() {
    /**
     * Field-injected, so it is unset until injection runs; reading it earlier throws, and inside
     * the launched requests that throw is routed to onRetrieveError.
     */
    @Inject
    lateinit var networkInterface: NetworkInterface
    /**
     * Holds View.VISIBLE or View.GONE for a progress indicator; this one flag is shared by every
     * request.
     */
    val loadingVisibility: MutableLiveData<Int> = MutableLiveData()
    val errorMessage: MutableLiveData<String> = MutableLiveData()
    /**
     * Carries a string resource id, not text, so the observer must resolve
     * R.string.responseSuccess itself.
     */
    val updateSuccessMessage: MutableLiveData<Int> = MutableLiveData()
    val eventResponseObj: MutableLiveData<EventReportDetailsResponseObj> = MutableLiveData()
    val configResponse: MutableLiveData<ConfigObj> = MutableLiveData()
    /**
     * Set to true only for deactivated or inactive users, and never reset to false here.
     */
    val onForcedLogOut: MutableLiveData<Boolean> = MutableLiveData()
    val tokenExpired: MutableLiveData<Boolean> = MutableLiveData()


    /**
     * Runs on construction, before any observer attaches: the loader starts hidden and the config
     * request starts at once, while offline only a toast appears and configResponse stays empty.
     */
    init {
        loadingVisibility.value = View.GONE
        getConfigList()
    }

    fun getEventReportDetails(patientId: String?, eventId: String?) {
        Utility.printLog("CREDS:", patientId + ":" + eventId)
        // Connectivity is checked once before launching; offline, callers get a toast and no
        // LiveData changes.
        if (Utility.isInternetConnected(HcpApp.applicationContext())) {
            viewModelScope.launch {
                try {
                    onRetrieveStart()
                    getEventReportDetailsAPI(patientId, eventId)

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

    /**
     * Both ids are forced non-null, so a null id throws before any request is sent and the
     * caller's catch turns it into an error.
     */
    internal suspend fun getEventReportDetailsAPI(patientId: String?, eventId: String?) {
        withContext(Dispatchers.IO) {
            //call request here
            val dataResponse: EventReportDetailsResponseObj = networkInterface.getEventReportDetails(patientId!!, eventId!!)
            // LiveData.value must be set on the main thread, hence the switch back; the loader is
            // hidden before the value is set, so it is already gone when observers react.
            withContext(Dispatchers.Main) {
                // go back to main thread
                onRetrieveFinish()
                eventResponseObj.value = dataResponse
                Utility.printLog("ACTION_EVENT_RESPONSE", dataResponse.toString())

            }
        }
    }

    fun getConfigList() {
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
            Utility.showErrorToast(
                HcpApp.applicationContext(),
                HcpApp.applicationContext().getString(R.string.no_internet_connection)
            )
        }
    }

    internal suspend fun getConfigListAPI() {
        withContext(Dispatchers.IO) {
            //call request here
            val dataResponse: ConfigObj = networkInterface.getConfigList()
            withContext(Dispatchers.Main) {
                // go back to main thread
                onRetrieveFinish()
                configResponse.value = dataResponse

                Utility.printLog("CONFIG-LIST", dataResponse.toString())
            }
        }
    }

    /**
     * No connectivity check precedes this launch, so an offline failure arrives through
     * onRetrieveError rather than as a toast.
     */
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

    internal suspend fun resolveEventreportAPI(patientId: String?, eventId: String?, resolveEventRequestObj: EventCloser) {
        withContext(Dispatchers.IO) {
            //call request here
            val dataResponse = networkInterface.updateActionEvent(patientId!!, eventId!!, resolveEventRequestObj)
            // The response body is only logged; success is signalled solely by the resource id set
            // below.
            Utility.printLog("UPDATE-CREDS:", "" + dataResponse.toString())

            withContext(Dispatchers.Main) {
                // go back to main thread
                onRetrieveFinish()
                updateSuccessMessage.value = R.string.responseSuccess
            }
        }
    }

    private fun onRetrieveStart() {
        loadingVisibility.value = View.VISIBLE
        // Clearing the last error lets observers tell a fresh attempt from a stale message.
        errorMessage.value = null
    }

    internal fun onRetrieveFinish() {
        loadingVisibility.value = View.GONE
    }

    /**
     * Example: code E_TOKEN_EXPIRED sets tokenExpired to true and leaves errorMessage null, so
     * only the token observer reacts, while an unlisted code shows the parsed message as it is.
     */
    private fun onRetrieveError(error: Throwable?) {
        onRetrieveFinish()
        if (error != null) {
            val e: Error = ApiErrorExchange().parseError(error)
            when (e.code) {
                "UNAUTHORIZED" -> {
                    errorMessage.value = HcpApp.applicationContext().resources.getString(R.string.unauthorized)
                }
                "E_TOKEN_EXPIRED" -> {
                    tokenExpired.value = true
                }
                "E_USER_DEACTIVATED", "E_USER_INACTIVE" -> {
                    onForcedLogOut.value = true
                }
                else -> {
                    errorMessage.value = e.message
                }
            }

        } else {
            errorMessage.value = ApiErrorExchange().message
        }
    }
}

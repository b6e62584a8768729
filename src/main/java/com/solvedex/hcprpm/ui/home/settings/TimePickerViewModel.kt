/*
 * Sends a chosen notification time to the server and reports the result through LiveData that a
 * view observes. Unless there is no connection, when it shows a toast instead,
 * updateNotificationTime starts a coroutine. The coroutine shows the loader, builds a request from
 * the hour, minute, session and current timezone offset, and calls the network interface on the IO
 * dispatcher. On success it hides the loader and posts a string resource id. Any thrown error
 * hides the loader and becomes an error message, a forced-logout flag or a token-expired flag,
 * depending on its code.
 */
package com.solvedex.hcprpm.ui.home.settings

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseViewModel
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.model.request.HCPSettings
import com.solvedex.hcprpm.model.request.UpdateNotificationTimeRequestObj
import com.solvedex.hcprpm.network.ApiErrorExchange
import com.solvedex.hcprpm.network.NetworkInterface
import com.solvedex.hcprpm.utils.Utility
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TimePickerViewModel : BaseViewModel() {
    /**
     * Must be injected before updateNotificationTime runs; reading it uninitialized throws inside
     * the try and ends up in onRetrieveError.
     */
    @Inject
    lateinit var networkInterface: NetworkInterface

    val loadingVisibility: MutableLiveData<Int> = MutableLiveData()
    val errorMessage: MutableLiveData<String> = MutableLiveData()
    val successMessage: MutableLiveData<Int> = MutableLiveData()
    val onForcedLogOut: MutableLiveData<Boolean> = MutableLiveData()
    val tokenExpired: MutableLiveData<Boolean> = MutableLiveData()


    init {
        // Loader starts hidden, so observers see GONE before any request is made.
        loadingVisibility.value = View.GONE
    }

    fun updateNotificationTime( hour: Int?, minute: Int?, session: String?) {
        Utility.printLog("CREDS:", "$hour:$minute $session")
            if (Utility.isInternetConnected(HcpApp.applicationContext())) {
                viewModelScope.launch {
                    try {
                        // Runs on the main thread before the IO switch, so setting LiveData values
                        // directly is allowed here.
                        onRetrieveStart()
                        updateNotificationTimeAPI(hour,minute, session)
                    } catch (error: Throwable) {
                        onRetrieveError(error)
                    }
                }
            } else {
                Utility.showErrorToast(
                    HcpApp.applicationContext(),
                    HcpApp.applicationContext().getString(R.string.no_internet_connection)
                )
            }
    }

    private suspend fun updateNotificationTimeAPI(hour: Int?,minute: Int?, session: String?) {
        withContext(Dispatchers.IO) {
            val list = HCPSettings(hour, minute, session, null)
            val updateNotificationTimeRequestObj = UpdateNotificationTimeRequestObj(list,Utility.getCurrentTimezoneOffset())
            val userDetailsResponse =
                networkInterface.updateNotificationTime(
                    HcpPreferences.id,
                    updateNotificationTimeRequestObj
                )

            // LiveData.value may only be set on the main thread, so results are posted back there.
            withContext(Dispatchers.Main) {
                onRetrieveFinish()
                successMessage.value = R.string.responseSuccess
            }
        }

    }


    private fun onRetrieveStart() {
        loadingVisibility.value = View.VISIBLE
        // Observers receive null at the start of each request and must tolerate it.
        errorMessage.value = null
    }

    private fun onRetrieveFinish() {
        loadingVisibility.value = View.GONE
    }

    private fun onRetrieveError(error: Throwable?) {
        onRetrieveFinish()
        if (error != null) {
            val mError = ApiErrorExchange().parseError(error)
            // Both deactivated and inactive users trigger the same forced logout, while unknown
            // codes fall through to the parsed message.
            when (mError.code) {
                "UNAUTHORIZED" -> {
                    errorMessage.value = HcpApp.applicationContext().resources.getString(R.string.unauthorized)
                }

                "E_USER_DEACTIVATED" -> {
                    onForcedLogOut.value = true
                }

                "E_TOKEN_EXPIRED" -> {
                    tokenExpired.value = true
                }

                "E_USER_INACTIVE" -> {
                    onForcedLogOut.value = true
                }

                else -> {
                    errorMessage.value = mError.message
                }
            }
        } else {
            errorMessage.value = ApiErrorExchange().message
        }
    }

}

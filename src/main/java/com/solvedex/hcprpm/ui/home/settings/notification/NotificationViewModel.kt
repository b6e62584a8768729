/*
 * Sends the user's notification time window and weekend choice to the server and reports progress
 * and outcome to the UI through LiveData. updateNotificationTime checks connectivity, then
 * launches a coroutine that shows loading, sends the request on the IO dispatcher and returns to
 * Main to hide loading and post success. Any thrown failure goes to onRetrieveError, which hides
 * loading and turns known error codes into logout, token-expiry or message signals.
 */
package com.solvedex.hcprpm.ui.home.settings.notification

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseViewModel
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.model.request.HCPSettings
import com.solvedex.hcprpm.model.request.NotificationPreference
import com.solvedex.hcprpm.model.request.ReceiveFrom
import com.solvedex.hcprpm.model.request.ReceiveTill
import com.solvedex.hcprpm.model.request.UpdateNotificationTimeRequestObj
import com.solvedex.hcprpm.network.ApiErrorExchange
import com.solvedex.hcprpm.network.NetworkInterface
import com.solvedex.hcprpm.utils.Utility
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotificationViewModel: BaseViewModel() {
    /**
     * Must be injected before updateNotificationTime runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var networkInterface: NetworkInterface

    /**
     * Holds View.VISIBLE or View.GONE, starting as GONE.
     */
    val loadingVisibility = MutableLiveData<Int>()

    val errorMessage = MutableLiveData<String?>()

    /**
     * Carries a string resource id, not display text.
     */
    val successMessage = MutableLiveData<Int>()

    val onForcedLogOut = MutableLiveData<Boolean>()
    val tokenExpired = MutableLiveData<Boolean>()

    init {
        loadingVisibility.value = View.GONE
    }

    fun updateNotificationTime(hourFrom: Int?, minuteFrom: Int?, sessionFrom: String?, hourTo: Int?, minuteTo: Int?, sessionTo: String?, isWeekend: Boolean?) {
        // When offline, only a toast is shown and no LiveData changes.
        if (Utility.isInternetConnected(HcpApp.applicationContext())) {
            viewModelScope.launch {
                try {
                    onRetrieveStart()
                    updateNotificationTimeAPI(hourFrom, minuteFrom, sessionFrom, hourTo, minuteTo, sessionTo, isWeekend)
                } catch (e: Throwable) {
                    // withContext rethrows failures from the IO block, so network and parsing
                    // errors land here on the main thread.
                    onRetrieveError(e)
                }
            }
        } else
            Utility.showErrorToast(HcpApp.applicationContext(), HcpApp.applicationContext().getString(R.string.no_internet_connection))
    }


    private suspend fun updateNotificationTimeAPI(hourFrom: Int?, minuteFrom: Int?, sessionFrom: String?, hourTo: Int?, minuteTo: Int?, sessionTo: String?, onWeekends: Boolean?) = withContext(Dispatchers.IO) {
        // Null time parts are passed through unchanged; the device's timezone offset is sent
        // alongside them.
        val request = UpdateNotificationTimeRequestObj(HCPSettings(notificationPreference = NotificationPreference(receiveFrom = ReceiveFrom(hourFrom, minuteFrom, sessionFrom), receiveTill = ReceiveTill(hourTo, minuteTo, sessionTo), receiveOnWeekend = onWeekends)), Utility.getCurrentTimezoneOffset())
        val response = networkInterface.updateNotificationTime(HcpPreferences.id, request)
        // LiveData.value may only be set on the main thread, hence the switch back.
        withContext(Dispatchers.Main) {
            onRetrieveFinish()
            successMessage.value = R.string.responseSuccess
        }
    }

    private fun onRetrieveStart() {
        loadingVisibility.value = View.VISIBLE
        // Clears any earlier error so observers don't show a stale message during the new request.
        errorMessage.value = null
    }

    fun onRetrieveFinish() {
        loadingVisibility.value = View.GONE
    }

    private fun onRetrieveError(error: Throwable?) {
        onRetrieveFinish()
        if (error != null) {
            val errorObj = ApiErrorExchange().parseError(error)
            // Matched codes return early; any other code falls through to the parsed message.
            // Deactivated and inactive users both force a logout.
            when (errorObj.code) {
                "UNAUTHORIZED" -> {
                    errorMessage.value = HcpApp.applicationContext().getResources().getString(R.string.unauthorized)
                    return
                }
                "E_TOKEN_EXPIRED" -> {
                    tokenExpired.value = true
                    return
                }
                "E_USER_DEACTIVATED" -> {
                    onForcedLogOut.value = true
                    return
                }

                "E_USER_INACTIVE" -> {
                    onForcedLogOut.value = true
                    return
                }
            }
            errorMessage.value = errorObj.message
        } else {
            errorMessage.value = ApiErrorExchange().message
        }
    }
}

/*
 * Loads the medications for one medication class group code from the network and exposes the list,
 * a loading state and error outcomes as LiveData for the UI to observe. fetchGroupMedNamesList
 * shows the loader, runs the request on the IO dispatcher, then switches to Main to hide the
 * loader and publish the list. Any throwable goes to onRetrieveError, which hides the loader and
 * turns the parsed error code into a message, a token-expired signal or a forced logout.
 * networkInterface is injected and must be set before a fetch runs.
 */
package com.solvedex.hcprpm.ui.titrationevent.changemedication

import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseViewModel
import com.solvedex.hcprpm.model.response.GroupMedicationResponceObj
import com.solvedex.hcprpm.network.ApiErrorExchange
import com.solvedex.hcprpm.network.NetworkInterface
import com.solvedex.hcprpm.utils.Utility

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GroupMedicationNamesViewModel : BaseViewModel() {
    @Inject
    lateinit var networkInterface: NetworkInterface

    /**
     * Holds a View visibility constant: VISIBLE while a request is in flight, GONE before it
     * starts and after it succeeds or fails.
     */
    val loadingVisibility = MutableLiveData<Int>()
    val errorMessage = MutableLiveData<String>()
    val groupGdmtMedResponceObj = MutableLiveData<List<GroupMedicationResponceObj>>()
    val onForcedLogOut = MutableLiveData<Boolean>()
    val tokenExpired = MutableLiveData<Boolean>()

    init {
        loadingVisibility.value = View.GONE
    }

    fun fetchGroupMedNamesList(medicationClassGroupCode: String) {
        viewModelScope.launch {
            try {
                onRetrieveStart()
                fetchGroupMedNamesListAPI(medicationClassGroupCode)
            } catch (e: Throwable) {
                onRetrieveError(e)
            }
        }
    }

    private suspend fun fetchGroupMedNamesListAPI(medicationClassGroupCode: String) {
        withContext(Dispatchers.IO) {
            val response =
                networkInterface.getGroupMedicationList(
                    medicationClassGroupCode, "classCode"
                )
            // LiveData.value may only be set on the main thread, so the result is published here
            // and not on the IO dispatcher.
            withContext(Dispatchers.Main) {
                onRetrieveFinish()
                groupGdmtMedResponceObj.value = response
                Utility.printLog("GROUP_MEDICATIONS_RES", response.toString())
            }
        }
    }

    private fun onRetrieveStart() {
        loadingVisibility.value = View.VISIBLE
    }

    internal fun onRetrieveFinish() {
        loadingVisibility.value = View.GONE
    }

    private fun onRetrieveError(e: Throwable?) {
        onRetrieveFinish()
        if (e != null) {
            val error = ApiErrorExchange().parseError(e)
            // E_USER_DEACTIVATED and E_USER_INACTIVE both force a logout, E_TOKEN_EXPIRED only
            // flags the token, and any other code shows the parsed error message.
            when (error.code) {
                "UNAUTHORIZED" -> errorMessage.value =
                    HcpApp.applicationContext().resources.getString(R.string.unauthorized)
                "E_TOKEN_EXPIRED" -> tokenExpired.value = true
                "E_USER_DEACTIVATED" -> {
                    onForcedLogOut.value = true
                }
                "E_USER_INACTIVE" -> {
                    onForcedLogOut.value = true
                }
                else -> errorMessage.value = error.message
            }
        } else {
            errorMessage.value = ApiErrorExchange().message
            Utility.printLog("EVENTS_RES-ERROR", e.toString())
        }
    }
}

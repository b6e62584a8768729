/*
 * Loads the medication list for one medication class ID and exposes it, a loading flag and error
 * outcomes as LiveData for a screen to observe. fetchMedNamesList starts a coroutine that shows
 * the spinner, fetches on the IO dispatcher, then returns to the main thread to hide the spinner
 * and publish the list. Any throwable from that path is routed to onRetrieveError, which hides the
 * spinner and turns the parsed error code into a message, a token-expiry flag or a forced-logout
 * flag.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.medications.medicationname

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseViewModel
import com.solvedex.hcprpm.model.GdmtMedication
import com.solvedex.hcprpm.network.ApiErrorExchange
import com.solvedex.hcprpm.network.Error
import com.solvedex.hcprpm.network.NetworkInterface
import com.solvedex.hcprpm.utils.Utility
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject

class MedicationNamesViewModel : BaseViewModel() {

    /**
     * Must be set before fetchMedNamesList runs; reading it uninitialized throws, and that
     * exception ends up in onRetrieveError.
     */
    @Inject
    lateinit var networkInterface: NetworkInterface
    /**
     * Holds View.VISIBLE or View.GONE so an observer can apply it straight to a view's visibility;
     * it starts as GONE.
     */
    val loadingVisibility = MutableLiveData<Int>()
    val errorMessage = MutableLiveData<String>()
    val gdmtMedResponceObj = MutableLiveData<List<GdmtMedication>>() // GDMT Medication

    val onForcedLogOut = MutableLiveData<Boolean>()
    val tokenExpired = MutableLiveData<Boolean>()

    init {
        loadingVisibility.value = View.GONE
    }

    fun fetchMedNamesList(medicationClassID : String) {
        viewModelScope.launch {
            try {
                onRetrieveStart()
                fetchMedNamesListAPI(medicationClassID)
            } catch (e: Throwable) {
                onRetrieveError(e)
            }
        }
    }

    private suspend fun fetchMedNamesListAPI(medicationClassID : String) {
        withContext(Dispatchers.IO) {
            var gdmtMedResponce: List<GdmtMedication> = networkInterface.getGDMTMedicationList(medicationClassID)
            // LiveData.value may only be set on the main thread, so the spinner is hidden and the
            // list posted after switching back from IO.
            withContext(Dispatchers.Main) {
                onRetrieveFinish()
                gdmtMedResponceObj.value = gdmtMedResponce
                Utility.printLog("MEDICATIONS_RES", gdmtMedResponce.toString())
            }
        }

    }

    private fun onRetrieveStart() {
        loadingVisibility.value = View.VISIBLE
    }

    private fun onRetrieveFinish() {
        loadingVisibility.value = View.GONE
    }


    private fun onRetrieveError(it: Throwable?) {
        onRetrieveFinish()
        if (it != null) {
            val apiError: Error = ApiErrorExchange().parseError(it)
            // E_USER_DEACTIVATED and E_USER_INACTIVE both raise the same forced-logout flag, and
            // any code not listed shows the parsed error's own message.
            when (apiError.code) {
                "UNAUTHORIZED" -> {
                    errorMessage.value = HcpApp.applicationContext().resources.getString(R.string.unauthorized)
                }
                "E_TOKEN_EXPIRED" -> {
                    tokenExpired.value = true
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
            Utility.printLog("EVENTS_RES-ERROR", it.toString())
        }
    }

}

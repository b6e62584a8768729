/*
 * Adds a medication for the given id through the network layer and reports the outcome to the
 * screen through LiveData fields: loading visibility, error text, the response and two session
 * flags. addMedicine checks connectivity first and only shows a toast when offline. Otherwise it
 * launches a coroutine that shows loading and calls the API on the IO dispatcher, then hides
 * loading and publishes the response on the main thread. Anything thrown goes to onRetrieveError,
 * which hides loading and routes the parsed error code to one of the fields.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.medications.addmedication

import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseViewModel
import com.solvedex.hcprpm.model.request.AddMedRequestObj
import com.solvedex.hcprpm.network.ApiErrorExchange
import com.solvedex.hcprpm.network.NetworkInterface
import com.solvedex.hcprpm.utils.Utility

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddMedicationViewModel : BaseViewModel() {

    val loadingVisibility: MutableLiveData<Int> = MutableLiveData()
    val errorMessage: MutableLiveData<String> = MutableLiveData()
    val addMedResponceObj: MutableLiveData<Any> = MutableLiveData()
    val onForcedLogOut: MutableLiveData<Boolean> = MutableLiveData()
    val tokenExpired: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Must be injected before addMedicine runs; an uninitialized access throws inside the try and
     * ends up in onRetrieveError.
     */
    @Inject
    lateinit var networkInterface: NetworkInterface

    init {
        // Starts hidden so observers see no spinner until a request begins.
        loadingVisibility.value = View.GONE
    }

    fun addMedicine(id: String, reqObj: AddMedRequestObj) {
        if (!Utility.isInternetConnected(HcpApp.applicationContext())) {
            Utility.showErrorToast(
                    HcpApp.applicationContext(),
                    HcpApp.applicationContext().getString(R.string.no_internet_connection)
            )
        } else {
            viewModelScope.launch {
                try {
                    // viewModelScope runs on the main dispatcher, so the LiveData value can be set
                    // directly here.
                    onRetrieveStart()
                    addMedicineAPI(id, reqObj)
                } catch (t: Throwable) {
                    onRetrieveError(t)
                }
            }
        }
    }

    private suspend fun addMedicineAPI(id: String, addMedRequestObj: AddMedRequestObj) {
        withContext(Dispatchers.IO) {
            val addMed = networkInterface.addMedication(id, addMedRequestObj)

            // LiveData values must be set on the main thread
            withContext(Dispatchers.Main) {
                // Loading is hidden before the response is set, so an observer reacting to the
                // response already sees the spinner gone.
                onRetrieveFinish()
                addMedResponceObj.value = addMed

                Utility.printLog("EDIT_MED_RES", addMed.toString())
            }
        }
    }

    private fun onRetrieveStart() {
        loadingVisibility.value = View.VISIBLE
    }

    private fun onRetrieveFinish() {
        loadingVisibility.value = View.GONE
    }

    private fun onRetrieveError(t: Throwable?) {
        onRetrieveFinish()
        if (t != null) {
            val error = ApiErrorExchange().parseError(t)

            // Expired tokens raise tokenExpired, inactive and deactivated users both raise
            // onForcedLogOut, and UNAUTHORIZED shows a local string. Every other code, including
            // the titration case, shows the server's message.
            when (error.code) {
                "E_TOKEN_EXPIRED" -> {
                    tokenExpired.value = true
                }
                "E_USER_INACTIVE" -> {
                    onForcedLogOut.value = true
                }
                "E_USER_DEACTIVATED" -> {
                    onForcedLogOut.value = true
                }
                "E_OPEN_TITRATION_EVENT" -> {
                    errorMessage.value = error.message
                }
                "UNAUTHORIZED" -> {
                    errorMessage.value =
                            HcpApp.applicationContext().resources.getString(R.string.unauthorized)
                }
                else -> errorMessage.value = error.message

            }
        } else {
            errorMessage.value = ApiErrorExchange().message

            Utility.printLog("EVENTS_RES-ERROR", t.toString())
        }
    }
}

/*
 * Sends edit and discontinue requests for one patient medication and reports each outcome through
 * LiveData that the screen observes. Each public call first checks connectivity and only shows a
 * toast when offline. When online, it launches in viewModelScope, shows loading, runs the request
 * on the IO dispatcher, then switches to Main to hide loading and publish the response. Anything
 * thrown goes to a single handler that hides loading and turns the parsed error code into a
 * message, a token-expiry flag or a forced-logout flag.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.medications.adjustmedication

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseViewModel
import com.solvedex.hcprpm.model.request.DiscontinueMedRequestObj
import com.solvedex.hcprpm.model.request.EditMedRequestObj
import com.solvedex.hcprpm.network.ApiErrorExchange
import com.solvedex.hcprpm.network.NetworkInterface
import com.solvedex.hcprpm.utils.Utility
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AdjustMedicationViewModel : BaseViewModel() {
    @Inject
    lateinit var networkInterface: NetworkInterface
    val onForcedLogOut = MutableLiveData<Boolean>()
    /**
     * Holds View visibility constants and starts as GONE, so the screen begins with no spinner.
     */
    val loadingVisibility = MutableLiveData<Int>()
    val errorMessage = MutableLiveData<String>()
    /**
     * Set with the raw network response, typed Any, only after the edit call returns without
     * throwing.
     */
    val editMedResponceObj = MutableLiveData<Any>()
    val discontinueMedResponceObj = MutableLiveData<Any>()
    val tokenExpired = MutableLiveData<Boolean>()

    init {
        loadingVisibility.value = View.GONE
    }

    fun editMeds(id: String, medId : String, reqObj: EditMedRequestObj) {
        // Returning here means no loading state or LiveData change happens when offline; the user
        // sees only the toast.
        if (!Utility.isInternetConnected(HcpApp.applicationContext())) {
            val message = HcpApp.applicationContext().getString(R.string.no_internet_connection)
            Utility.showErrorToast(HcpApp.applicationContext(), message)
            return
        } else {
            viewModelScope.launch {
                try {
                    // This runs on viewModelScope's main dispatcher, which the direct value
                    // assignment in onRetrieveStart needs.
                    onRetrieveStart()
                    editMedicineAPI(id, medId, reqObj)
                } catch (e: Throwable) {
                    onRetrieveError(e)
                }
            }
        }
    }

    fun discontinueMeds(id: String, medId: String, discontinueMedRequestObj: DiscontinueMedRequestObj) {
        if (!Utility.isInternetConnected(HcpApp.applicationContext())) {
            val message = HcpApp.applicationContext().getString(R.string.no_internet_connection)
            Utility.showErrorToast(HcpApp.applicationContext(), message)
            return
        } else {
            viewModelScope.launch {
                try {
                    onRetrieveStart()
                    discontinueMedicineAPI(id, medId, discontinueMedRequestObj)
                } catch (e: Throwable) {
                    onRetrieveError(e)
                }
            }
        }
    }

    private suspend fun editMedicineAPI(id: String, medId: String, reqObj: EditMedRequestObj) {
        withContext(Dispatchers.IO) {
            val responseDef = networkInterface.editMedication(id, medId, reqObj)
            // Switching back to Main is required because assigning LiveData.value off the main
            // thread throws.
            withContext(Dispatchers.Main) {
                onRetrieveFinish()
                editMedResponceObj.value = responseDef
                Utility.printLog("EDIT_MED_RES", responseDef.toString())
            }
        }
    }

    private suspend fun discontinueMedicineAPI(id: String, medId: String, discontinueMedRequestObj: DiscontinueMedRequestObj) {
        withContext(Dispatchers.IO) {
            // If this call throws, the code below is skipped, so loading is hidden only by
            // onRetrieveError.
            val responseDef = networkInterface.discontinueMedication(id, medId, discontinueMedRequestObj)
            withContext(Dispatchers.Main) {
                onRetrieveFinish()
                discontinueMedResponceObj.value = responseDef
                Utility.printLog("EDIT_MED_RES", responseDef.toString())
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
        // Loading is hidden before any branch because a failed request never reaches
        // onRetrieveFinish in the API methods.
        onRetrieveFinish()
        if (error != null) {
            val exp = ApiErrorExchange().parseError(error)
            // For example, code E_USER_INACTIVE sets onForcedLogOut to true and leaves
            // errorMessage unchanged. E_TOKEN_EXPIRED likewise sets only tokenExpired.
            when (exp.code) {
                "E_OPEN_TITRATION_EVENT" -> {
                    errorMessage.value = exp.message
                }
                "UNAUTHORIZED" -> {
                    errorMessage.value =
                        HcpApp.applicationContext().resources.getString(R.string.unauthorized)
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
                    // Unknown codes fall through here and show whatever message the parser
                    // extracted.
                    errorMessage.value = exp.message
                }
            }
        } else {
            errorMessage.value = ApiErrorExchange().message
            Utility.printLog("EVENTS_RES-ERROR", error.toString())
        }
    }
}

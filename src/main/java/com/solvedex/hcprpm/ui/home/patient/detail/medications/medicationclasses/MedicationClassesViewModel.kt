/*
 * Loads the list of medication classes from the network as soon as the view model is created and
 * exposes the list and the request status as LiveData for a screen to observe.
 * fetchMedicationClassesList launches a coroutine on viewModelScope that shows the loading
 * indicator, runs the request on the IO dispatcher, then switches to the main thread to hide the
 * indicator and publish the list. Any thrown error goes to onRetrieveError, which hides the
 * indicator and turns the parsed error code into a message, a token-expiry flag or a forced-logout
 * flag.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.medications.medicationclasses

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseViewModel
import com.solvedex.hcprpm.model.MedicationClass
import com.solvedex.hcprpm.network.ApiErrorExchange
import com.solvedex.hcprpm.network.NetworkInterface
import com.solvedex.hcprpm.utils.Utility
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MedicationClassesViewModel : BaseViewModel()
{
    /**
     * Read only inside the IO block, so it must be set before the request coroutine reaches that
     * point.
     */
    @Inject
    lateinit var networkInterface : NetworkInterface

    /**
     * Holds View.GONE or View.VISIBLE; it starts as GONE and is VISIBLE only while a request is in
     * flight.
     */
    val loadingVisibility       =   MutableLiveData<Int>()
    val errorMessage            =   MutableLiveData<String>()
    val medicationClassesResponceObj     =   MutableLiveData<List<MedicationClass>>()
    val onForcedLogOut          =   MutableLiveData<Boolean>()
    val tokenExpired            =   MutableLiveData<Boolean>()

    init
    {
        loadingVisibility.value = View.GONE
        fetchMedicationClassesList()
    }

    /**
     * Can be called again to reload; each call starts its own request, so overlapping calls each
     * write the list and the loading state.
     */
    fun fetchMedicationClassesList() {
        viewModelScope.launch {
            try {
                onRetrieveStart()

                fetchMedicationClassesListAPI()
            }
            catch (e: Throwable) {
                onRetrieveError(e)
            }
        }
    }

    private suspend fun fetchMedicationClassesListAPI()
    {
        withContext( Dispatchers.IO )
        {
            val response = networkInterface.getMedicationClassesList()

            // LiveData must be updated on the main thread
            withContext(Dispatchers.Main)
            {
                // The indicator is hidden before the list is published, so observers see it gone
                // when the data arrives.
                onRetrieveFinish()

                medicationClassesResponceObj.value = response

                Utility.printLog("MEDICATION_CLASSES_RES", ""+response.toString())
            }
        }
    }

    private fun onRetrieveStart() {
        loadingVisibility.value = View.VISIBLE
    }

    private fun onRetrieveFinish() {
        loadingVisibility.value = View.GONE
    }

    private fun onRetrieveError(e: Throwable?) {
        onRetrieveFinish()
        if(e != null)
        {
            val apiErrorExchange = ApiErrorExchange()
            val apiError = apiErrorExchange.parseError(e)
            // "E_USER_DEACTIVATED" and "E_USER_INACTIVE" both force logout, "UNAUTHORIZED" shows a
            // local string resource rather than the parsed message, and any other code shows the
            // parsed message.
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
        }
        else
        {
            errorMessage.value = ApiErrorExchange().message
            Utility.printLog("EVENTS_RES-ERROR",""+e.toString())
        }
    }
}

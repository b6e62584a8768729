/*
 * Builds a fixed list of six decline reasons for a titration recommendation and fetches
 * medications for a class code, exposing the options, the response, loading state and errors as
 * LiveData. The constructor hides the spinner and publishes the options at once, so observers get
 * the list without calling anything. getmedicineByClass checks connectivity, then runs the request
 * in viewModelScope, showing the spinner before the call and hiding it on success or failure.
 * Failures go through ApiErrorExchange, whose code decides which of errorMessage, tokenExpired or
 * onForcedLogOut is set. networkInterface must be injected before a request runs.
 */
package com.solvedex.hcprpm.ui.titrationevent.declinechangerecommendation

import android.view.View

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseViewModel
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.model.response.MedByClassResponseObj
import com.solvedex.hcprpm.network.ApiErrorExchange
import com.solvedex.hcprpm.network.NetworkInterface
import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels.TitrationDeclineOption
import com.solvedex.hcprpm.utils.Utility

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeclineChangeRecommendationViewModel : BaseViewModel() {

    /**
     * Field injection, so reading this before the injector runs throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var networkInterface: NetworkInterface
    /**
     * Holds View visibility constants: VISIBLE while a request runs, GONE otherwise.
     */
    val loadingVisibility: MutableLiveData<Int> =
        MutableLiveData()
    val medByClassResponseObj = MutableLiveData<MedByClassResponseObj>()
    val errorMessage: MutableLiveData<String> = MutableLiveData()
    val onForcedLogOut = MutableLiveData<Boolean>()
    val tokenExpired = MutableLiveData<Boolean>()

    private val titrationDeclineOptionsMutableDataList: MutableLiveData<ArrayList<TitrationDeclineOption>> =
        MutableLiveData()

    /**
     * Read-only view, so only this class can replace the list.
     */
    val titrationDeclineOptionsLiveDataList: LiveData<ArrayList<TitrationDeclineOption>>
        get() = titrationDeclineOptionsMutableDataList

    init {
        loadingVisibility.value = View.GONE
        fetchTitrationOptions()
    }

    /**
     * Each option pairs a code string with display text, and the list keeps the order in which
     * they are added.
     */
    private fun fetchTitrationOptions() {
        val currentOptionsList = arrayListOf<TitrationDeclineOption>()
        currentOptionsList.add(
            TitrationDeclineOption(
                HcpApp.applicationContext()
                    .getString(R.string.decline_code_do_not_agree),
                HcpApp.applicationContext()
                    .getString(R.string.i_dont_agree_with_the_recommendation_and_going_with_my_decision)
            )
        )
        currentOptionsList.add(
            TitrationDeclineOption(
                HcpApp.applicationContext()
                    .getString(R.string.decline_code_patient_stable),
                HcpApp.applicationContext()
                    .getString(R.string.patient_is_stable)
            )
        )
        // The text is built once, from the group name in HcpPreferences when this runs, so later
        // changes to that name do not update it.
        currentOptionsList.add(
            TitrationDeclineOption(
                HcpApp.applicationContext()
                    .getString(R.string.decline_code_gdmt_optimized),
                "Patient's " + HcpPreferences.displayCurrentGroupName + " has been optimized"
            )
        )
        currentOptionsList.add(
            TitrationDeclineOption(
                HcpApp.applicationContext()
                    .getString(R.string.decline_code_not_enough_data),
                HcpApp.applicationContext()
                    .getString(R.string.i_dont_have_enough_data_to_make_a_decision)
            )
        )
        currentOptionsList.add(
            TitrationDeclineOption(
                HcpApp.applicationContext()
                    .getString(R.string.decline_code_patient_reluctant),
                "Patient is reluctant to change " + HcpPreferences.displayCurrentGroupName + " medications"
            )
        )

        currentOptionsList.add(
            TitrationDeclineOption(
                HcpApp.applicationContext()
                    .getString(R.string.decline_code_other),
                HcpApp.applicationContext()
                    .getString(R.string.other_reasons)
            )
        )
        // Assigning value rather than posting needs this view model to be created on the main
        // thread.
        titrationDeclineOptionsMutableDataList.value = currentOptionsList
    }


    fun getmedicineByClass(code: String) {
        // With no connection, only a toast appears, and neither the loading state nor any LiveData
        // changes.
        if (!Utility.isInternetConnected(HcpApp.applicationContext())) {
            Utility.showErrorToast(
                HcpApp.applicationContext(),
                HcpApp.applicationContext().getString(R.string.no_internet_connection)
            )
        } else {
            viewModelScope.launch {
                // Any exception thrown during the request, including inside withContext,
                // propagates here and is routed to onRetrieveError.
                try {
                    // viewModelScope runs on the main dispatcher, so setting the loading value
                    // here is allowed.
                    onRetrieveStart()
                    getmedicineByClassAPI(code)
                } catch (e: Throwable) {
                    onRetrieveError(e)
                }
            }
        }
    }

    // Loads on the IO dispatcher and publishes the result on the main thread
    private suspend fun getmedicineByClassAPI(code: String) {
        withContext(Dispatchers.IO) {
            val response =
                networkInterface.getmedicineByClass(HcpPreferences.currentUserId, code)
            // LiveData values may only be set on the main thread, so the result is published after
            // switching back from IO.
            withContext(Dispatchers.Main) {
                onRetrieveFinish()
                medByClassResponseObj.value = response
                Utility.printLog("getmedicineByClassAPI", "" + response.toString())
            }
        }
    }

    private fun onRetrieveStart() {
        loadingVisibility.value = View.VISIBLE
    }

    @VisibleForTesting
    fun onRetrieveFinish() {
        loadingVisibility.value = View.GONE
    }

    /**
     * The spinner is hidden first, so every error path ends with loading set to GONE.
     */
    private fun onRetrieveError(error: Throwable?) {
        onRetrieveFinish()
        if (error != null) {
            val apiErrorExchange = ApiErrorExchange().parseError(error)
            // Example: the code "E_USER_INACTIVE" sets onForcedLogOut to true and leaves
            // errorMessage unchanged, while a code not listed falls to else and shows the parsed
            // message.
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
                "E_USER_DEACTIVATED" -> {
                    onForcedLogOut.value = true
                    return
                }
                "E_USER_INACTIVE" -> {
                    onForcedLogOut.value = true
                    return
                }
                else -> errorMessage.value = apiErrorExchange.message
            }
        } else {
            // Without an error object, a fresh ApiErrorExchange supplies the message shown.
            errorMessage.value = ApiErrorExchange().message
            Utility.printLog("API_RES-ERROR", error.toString())
        }
    }
}

/*
 * Backs a screen for declining all titration recommendations at once. On construction it hides the
 * loading indicator and publishes a fixed list of decline options, each built from a code string
 * and a label string taken from resources. updateRecommendations first checks connectivity, then
 * launches a coroutine that shows loading and sends the request with the current user id on the IO
 * dispatcher. On success it returns to the main thread, hides loading and posts a success resource
 * id. Any thrown error goes to onRetrieveError, which maps server error codes onto the LiveData
 * fields the screen observes.
 */
package com.solvedex.hcprpm.ui.titrationevent.declineallrecommendations

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseViewModel
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.model.request.DeclineAllTitrationRequestObj
import com.solvedex.hcprpm.network.ApiErrorExchange
import com.solvedex.hcprpm.network.NetworkInterface
import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels.TitrationDeclineOption
import com.solvedex.hcprpm.utils.Utility
import java.util.ArrayList
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeclineAllRecommendationsViewModel : BaseViewModel() {

    /**
     * Kept private and exposed read-only through getTitrationDeclineOptionsLiveDataList, so
     * observers can read the options but cannot replace them.
     */
    private val titrationDeclineOptionsMutableDataList: MutableLiveData<ArrayList<TitrationDeclineOption>> = MutableLiveData()

    val loadingVisibility: MutableLiveData<Int> = MutableLiveData()
    /**
     * Carries a string resource id rather than text, and is only set after a request completes
     * without throwing.
     */
    val successMessage: MutableLiveData<Int> = MutableLiveData()
    val errorMessage: MutableLiveData<String> = MutableLiveData()
    val onForcedLogOut: MutableLiveData<Boolean> = MutableLiveData()
    val tokenExpired: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Must be injected before updateRecommendations sends a request, because the property is read
     * inside the coroutine.
     */
    @Inject
    lateinit var networkInterface: NetworkInterface

    /**
     * The options are built once per ViewModel instance, so observers that attach later still
     * receive the same list.
     */
    init {
        loadingVisibility.value = View.GONE
        generateTitrationOptions()
    }

    fun getTitrationDeclineOptionsLiveDataList(): LiveData<ArrayList<TitrationDeclineOption>> {
        return titrationDeclineOptionsMutableDataList
    }

    private fun generateTitrationOptions() {
        val titrationDeclineOptionsList: ArrayList<TitrationDeclineOption> = ArrayList()
        // Options are added in display order, with the code string as the first argument and the
        // label as the second.
        titrationDeclineOptionsList.add(
            TitrationDeclineOption(
                HcpApp.applicationContext().getString(R.string.decline_code_do_not_agree),
                HcpApp.applicationContext().getString(R.string.i_dont_agree_with_the_guidelines)
            )
        )
        titrationDeclineOptionsList.add(
            TitrationDeclineOption(
                HcpApp.applicationContext().getString(R.string.decline_code_patient_stable),
                HcpApp.applicationContext().getString(R.string.patient_is_stable)
            )
        )
        titrationDeclineOptionsList.add(
            TitrationDeclineOption(
                HcpApp.applicationContext().getString(R.string.decline_code_gdmt_optimized),
                HcpApp.applicationContext().getString(R.string.patients_gdmt_has_been_optimized)
            )
        )
        titrationDeclineOptionsList.add(
            TitrationDeclineOption(
                HcpApp.applicationContext().getString(R.string.decline_code_not_enough_data),
                HcpApp.applicationContext().getString(R.string.i_dont_have_enough_data_to_make_a_decision)
            )
        )
        titrationDeclineOptionsList.add(
            TitrationDeclineOption(
                HcpApp.applicationContext().getString(R.string.decline_code_patient_reluctant),
                HcpApp.applicationContext().getString(R.string.patient_is_reluctance_to_change_medication)
            )
        )
        titrationDeclineOptionsList.add(
            TitrationDeclineOption(
                HcpApp.applicationContext().getString(R.string.decline_code_other),
                HcpApp.applicationContext().getString(R.string.other_reason)
            )
        )
        titrationDeclineOptionsMutableDataList.value = titrationDeclineOptionsList
    }

    fun updateRecommendations(declineAllTitrationRequestObj: DeclineAllTitrationRequestObj) {
        // With no connection no request is attempted and only a toast is shown, so
        // loadingVisibility and errorMessage keep their previous values.
        if (!Utility.isInternetConnected(HcpApp.applicationContext())) {
            Utility.showErrorToast(HcpApp.applicationContext(), HcpApp.applicationContext().getString(R.string.no_internet_connection))
        } else {
            viewModelScope.launch {
                try {
                    // Clears errorMessage before the call, so an error left over from an earlier
                    // attempt is not shown while this one runs.
                    onRetrieveStart()
                    updateRecommendationsAPI(declineAllTitrationRequestObj)
                } catch (e: Throwable) {
                    // Because Throwable is caught, a failure raised by the suspend network call
                    // also reaches onRetrieveError, which hides the loading indicator again.
                    onRetrieveError(e)
                }
            }
        }
    }

    private suspend fun updateRecommendationsAPI(request: DeclineAllTitrationRequestObj) {
        withContext(Dispatchers.IO) {
            val response =
                networkInterface.declineAllRecommendations(HcpPreferences.currentUserId,
                    request)
            // LiveData.value may only be set on the main thread, so the success updates are moved
            // off the IO dispatcher first.
            withContext(Dispatchers.Main) {
                onRetrieveFinish()
                Utility.printLog("DECLINE-ALL-SUCCESS", response.toString())
                successMessage.value = R.string.responseSuccess
            }
        }
    }

    private fun onRetrieveStart() {
        loadingVisibility.value = View.VISIBLE
        errorMessage.value = null
    }

    private fun onRetrieveFinish() {
        loadingVisibility.value = View.GONE
    }

    private fun onRetrieveError(e: Throwable?) {
        onRetrieveFinish()
        if (e != null) {
            val errorExchange = ApiErrorExchange().parseError(e)
            // Only UNAUTHORIZED and unmatched codes set errorMessage. For example, the code
            // "E_USER_INACTIVE" sets onForcedLogOut to true and leaves errorMessage at the null
            // set by onRetrieveStart.
            when (errorExchange.code) {
                "UNAUTHORIZED" -> {
                    errorMessage.value = HcpApp.applicationContext().resources.getString(R.string.unauthorized)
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
                else -> errorMessage.value = errorExchange.message
            }
        } else {
            // With no throwable there is nothing to parse, so the default message of a new
            // ApiErrorExchange is shown instead.
            errorMessage.value = ApiErrorExchange().message
        }
    }
}

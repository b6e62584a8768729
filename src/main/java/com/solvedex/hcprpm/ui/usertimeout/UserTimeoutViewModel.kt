/*
 * Backs the user-timeout screen: it re-checks the current password or logs the caregiver out
 * through the injected NetworkInterface, and reports results through LiveData fields that the UI
 * observes. Each public action checks connectivity first, then launches on viewModelScope, shows
 * the loader, runs the request on the IO dispatcher and switches back to Main to post results. Any
 * exception thrown along that path ends in onRetrieveServerError. That method hides the loader,
 * marks logout as failed, and maps the parsed error code to a message or to the token-expired
 * flag. networkInterface must be injected before either action runs.
 */
package com.solvedex.hcprpm.ui.usertimeout

import android.view.View
import androidx.databinding.BaseObservable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseViewModel
import com.solvedex.hcprpm.model.request.AuthenticateUserRequestObj
import com.solvedex.hcprpm.model.request.LogOutObj
import com.solvedex.hcprpm.model.response.AuthenticateUserResponseObj
import com.solvedex.hcprpm.network.ApiErrorExchange
import com.solvedex.hcprpm.network.Error
import com.solvedex.hcprpm.network.NetworkInterface
import com.solvedex.hcprpm.utils.Utility
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody

class UserTimeoutViewModel : BaseViewModel() {
    /**
     * Holds View.VISIBLE or View.GONE, and starts as GONE from init.
     */
    val loadingVisibility = MutableLiveData<Int>()
    /**
     * Carries a string resource id rather than text, and is set only when authentication returns
     * auth true.
     */
    val successMessage = MutableLiveData<Int>()
    val errorMessage = MutableLiveData<String>()
    /**
     * Set to true only for E_TOKEN_EXPIRED, and that case posts no errorMessage.
     */
    val tokenExpired = MutableLiveData<Boolean>()
    /**
     * Becomes true after a logout call returns, and false on any caught error, including errors
     * from authentication.
     */
    val logOutSuccessMessage = MutableLiveData<Boolean>()
    var login: PassWordField? = null

    /**
     * Because this is lateinit, reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var networkInterface: NetworkInterface

    init {
        loadingVisibility.value = View.GONE
        login = PassWordField()
    }

    /**
     * to save the updated password
     */

    fun savePassword(pwd: String) {
        // login is assigned in init, so this !! throws only if login is later set to null.
        login!!.password = pwd
    }

    /**
     * authenticate the current password
     */

    fun authenticateUser(password: String) {
        // When offline, only a toast is shown and no LiveData changes.
        if (!Utility.isInternetConnected(HcpApp.applicationContext())) {
            Utility.showErrorToast(HcpApp.applicationContext(), HcpApp.applicationContext().getString(R.string.no_internet_connection))
        } else {
            viewModelScope.launch {
                try {
                    // The loader is shown on Main before the request, and both the success path
                    // and the catch hide it again.
                    onRetrieveStart()
                    authenticateUserAPI(password)
                } catch (throwable: Throwable) {
                    onRetrieveServerError(throwable)
                }
            }
        }


    }

    /**
     * functional implementation of authenticate current password
     */

    private suspend fun authenticateUserAPI(password: String) {
        return withContext(Dispatchers.IO) {
            // The password is trimmed before sending, so " abc " is sent as "abc".
            val accountObj = AuthenticateUserRequestObj(password.trim())
            val responseObj: AuthenticateUserResponseObj = networkInterface.authenticateUser(accountObj)
            withContext(Dispatchers.Main) {
                onRetrieveFinish()
                // If auth is null, !! throws a NullPointerException, which leaves withContext and
                // reaches the catch in authenticateUser.
                if (responseObj.auth!!) {
                    successMessage.value = R.string.responseSuccess
                    Utility.printLog("AUTHENTICATION-SUCCESS", ":$responseObj")
                } else {
                    // This is a fixed literal, not a resource string like the other messages.
                    errorMessage.value = "Failure"
                    Utility.printLog("AUTHENTICATION-FAILURE", ":$responseObj")
                }
            }
        }
    }

    /**
     * log out the caregiver
     */

    fun logOutUser(id: String) {
        if (!Utility.isInternetConnected(HcpApp.applicationContext())) {
            Utility.showErrorToast(HcpApp.applicationContext(), HcpApp.applicationContext().getString(R.string.no_internet_connection))
        } else {
            viewModelScope.launch {
                try {
                    onRetrieveStart()
                    userLogOut(id)
                } catch (throwable: Throwable) {
                    onRetrieveServerError(throwable)
                }
            }
        }
    }

    /**
     * functional implementation of log out user API request
     */
    private suspend fun userLogOut(id: String) {
        return withContext(Dispatchers.IO) {
            val logOut = LogOutObj(id)
            val body: ResponseBody = networkInterface.logOutCaregiver(logOut)
            withContext(Dispatchers.Main) {
                // LiveData.value must be set on the main thread, which is why this runs inside the
                // Main context.
                logOutSuccessMessage.value = true
                Utility.printLog("LOG-OUT-RESPONSE", body.toString())
            }
        }
    }


    /**
     * if started to retrieve server data, set loading visibility
     */

    private fun onRetrieveStart() {
        loadingVisibility.value = View.VISIBLE
    }

    /**
     * if finish retrieving server data, set loading invisibility
     */
    private fun onRetrieveFinish() {
        loadingVisibility.value = View.GONE
    }

    /**
     * if server error exists, parse error and show the matching message
     */
    private fun onRetrieveServerError(error: Throwable?) {
        onRetrieveFinish()
        // Reset on every error, so observers of logout also see authentication failures.
        logOutSuccessMessage.value = false
        if (error != null) {
            val responseError: Error = ApiErrorExchange().parseError(error)
            // E_USER_NOT_FOUND and E_WRONG_PASSWORD both show the same wrong-username-or-password
            // text.
            when (responseError.code) {
                "E_USER_NOT_FOUND" -> {
                    errorMessage.value = HcpApp.applicationContext().resources.getString(R.string.text_wrong_username_or_password)
                }
                "E_WRONG_PASSWORD" -> {
                    errorMessage.value = HcpApp.applicationContext().resources.getString(R.string.text_wrong_username_or_password)
                }
                "UNAUTHORIZED" -> {
                    errorMessage.value = HcpApp.applicationContext().resources.getString(R.string.unauthorized)
                }
                "E_TOKEN_EXPIRED" -> {
                    tokenExpired.value = true
                }
                else -> errorMessage.value = responseError.message
            }
        } else {
            // A null error falls back to the message of a new ApiErrorExchange.
            errorMessage.value = (ApiErrorExchange().message)
        }
    }

    /**
     * An observable holder for the typed password, which savePassword fills in.
     */
    class PassWordField : BaseObservable() {
        var password: String? = null

    }

}

/*
 * Drives the login, forgot-password and reset-password screens: it calls the network interface on
 * the IO dispatcher and reports results through LiveData fields that the views observe. A login
 * runs loginUser, then loginUserAPI, which saves the user details and starts updateFcmToken. The
 * loading indicator is hidden and successMessageLogin is set only once the FCM token call succeeds
 * or some step fails. Each failure is caught in the coroutine that launched it and mapped by error
 * code into that flow's own error LiveData. networkInterface is lateinit, so it must be injected
 * before any request method runs.
 */
package com.solvedex.hcprpm.ui.login

import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.databinding.BaseObservable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseViewModel
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.model.request.FcmRequestObj
import com.solvedex.hcprpm.model.request.ForgotPwdRequestObj
import com.solvedex.hcprpm.model.request.RpwdRequestObj
import com.solvedex.hcprpm.model.request.SignInRequestObj
import com.solvedex.hcprpm.network.ApiErrorExchange
import com.solvedex.hcprpm.network.NetworkInterface
import com.solvedex.hcprpm.utils.Utility
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginViewModel : BaseViewModel() {
    /**
     * Field injection: if a request runs before the injector fills this, Kotlin throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var networkInterface: NetworkInterface

    /**
     * Holds android.view.View visibility constants; init starts it at GONE.
     */
    val loadingVisibility: MutableLiveData<Int> = MutableLiveData()
    /**
     * Set to R.string.responseSuccess only after the FCM token call succeeds, not when sign-in
     * itself returns.
     */
    val successMessageLogin: MutableLiveData<Int> = MutableLiveData()
    /**
     * Set to null at the start of each login attempt so an old message is cleared.
     */
    val errorMessageLogin: MutableLiveData<String> = MutableLiveData()
    val successMessageFpw: MutableLiveData<Int> = MutableLiveData()
    val errorMessageFpw: MutableLiveData<String> = MutableLiveData()
    val successMessageRpw: MutableLiveData<Int> = MutableLiveData()
    val errorMessageRpw: MutableLiveData<String> = MutableLiveData()
    /**
     * Set to true by every loginUser call; this class never sets it back to false.
     */
    val submitLogin: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Set to true for each of the three credential error codes.
     */
    private val pwdErrorMessage: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Clears errorMessageFpw so observers drop the last forgot-password error.
     */
    fun setPwdErrorMessage() {
        errorMessageFpw.value = null
    }

    //Entered Username and Password
    var login: LoginFields? = null
    /**
     * Uses !! because init always assigns login, so this throws only if login is later set to null
     * from outside.
     */
    fun saveUserName(name: String) {
        login!!.username = name
    }

    fun savePassword(pwd: String) {
        login!!.password = pwd
    }

    /**
     * Runs after the property initializers above, so every LiveData already exists when these
     * defaults are written.
     */
    init {
        submitLogin.value = false
        login = LoginFields()
        loadingVisibility.value = GONE
    }

    fun loginUser(username: String, password: String) {
        submitLogin.value = true
        // When offline, only a toast is shown: no error LiveData is set and loading visibility is
        // left unchanged.
        if (!Utility.isInternetConnected(HcpApp.applicationContext())) {
            Utility.showErrorToast(HcpApp.applicationContext(), HcpApp.applicationContext().getString(R.string.no_internet_connection))
        } else {
            viewModelScope.launch {
                try {
                    onRetrieveLogInStart()
                    // Trimming with it <= ' ' removes spaces and ASCII control characters at both
                    // ends, so " bob\t" becomes "bob".
                    loginUserAPI(username.trim { it <= ' ' }, password.trim { it <= ' ' })

                } catch (e: Throwable) {
                    onRetrieveLogInError(e)
                }
            }
        }
    }

    /**
     * Any exception here, including one from saveUserDetails, propagates to loginUser's catch
     * block and so to onRetrieveLogInError.
     */
    internal suspend fun loginUserAPI(username: String, password: String) {
        withContext(Dispatchers.IO) {
            val login = networkInterface.login(SignInRequestObj(password, username, "HF", "caregiver"))
            Utility.saveUserDetails(login)
            Utility.printLog("LOGIN-SUCCESS", login.toString())
            // Launches a separate coroutine, so this returns without waiting; FCM failures reach
            // onRetrieveLogInError through updateFcmToken's own catch, and loading stays visible
            // until then.
            updateFcmToken()

        }
    }

    fun updateFcmToken() {
        viewModelScope.launch {
            try {
                sendFcmToken()
            } catch (e: Throwable) {
                onRetrieveLogInError(e)
            }
        }
    }

    internal suspend fun sendFcmToken() {
        withContext(Dispatchers.IO) {
            // The user id and FCM token are read from HcpPreferences when this call runs.
            val fcReqObj = FcmRequestObj("android", Utility.getUniqueId(), HcpPreferences.fcmToken, Utility.getCurrentTimezoneOffset())
            val callFcmApi = networkInterface.sendFcmToken(HcpPreferences.id, fcReqObj)
            // LiveData.setValue must run on the main thread and throws when called from an IO
            // thread.
            withContext(Dispatchers.Main) {
                // switch to the main thread to update the LiveData
                this@LoginViewModel.onRetrieveLogInFinish()
                successMessageLogin.value = R.string.responseSuccess
                Utility.printLog("FCM-SUCCESS", "SUCCESS $callFcmApi")
            }
        }
    }

    /**
     * Clearing the error first means a repeated failure with the same message still reaches
     * observers as a fresh value.
     */
    fun forgotPwd(email: String) {
        errorMessageFpw.value = null
        if (Utility.isInternetConnected(HcpApp.applicationContext())) {
            viewModelScope.launch {
                try {
                    forgotPwdAPI(email)
                } catch (e: Throwable) {
                    onRetrieveFpwError(e)
                }
            }
        } else {
            Utility.showErrorToast(HcpApp.applicationContext(), HcpApp.applicationContext().getString(R.string.no_internet_connection))
        }
    }

    /**
     * Public suspend function: a caller that invokes it directly, not through forgotPwd, must
     * catch network exceptions itself.
     */
    suspend fun forgotPwdAPI(email: String) {
        withContext(Dispatchers.IO) {
            val forgotPasswordResponse = networkInterface.forgotPassword(ForgotPwdRequestObj(email.trim { it <= ' ' }))
            withContext(Dispatchers.Main) {
                successMessageFpw.value = R.string.responseSuccess
                Utility.printLog("FORGOT-PASSWORD", "SUCCESS")
            }
        }
    }

    fun ResetPwd(pwd: String) {
        errorMessageRpw.value = null
        if (Utility.isInternetConnected(HcpApp.applicationContext())) {
            viewModelScope.launch {
                try {
                    ResetPwdAPI(pwd)
                } catch (e: Throwable) {
                    onRetrieveRpwError(e)
                }
            }
        } else {
            Utility.showErrorToast(HcpApp.applicationContext(), HcpApp.applicationContext().getString(R.string.no_internet_connection))
        }
    }

    /**
     * The reset request is sent for the user id stored in HcpPreferences, not for anything passed
     * in.
     */
    suspend fun ResetPwdAPI(pwd: String) {
        withContext(Dispatchers.IO) {
            val resetPwdResponse = networkInterface.resetPassword(HcpPreferences.id, RpwdRequestObj(pwd.trim { it <= ' ' }))
            withContext(Dispatchers.Main) {
                successMessageRpw.value = R.string.responseSuccess
                Utility.printLog("RESET-PASSWORD", "SUCCESS")
            }
        }
    }

    /**
     * Called from inside the launched coroutine, which is on the main dispatcher here, so setting
     * the values directly is allowed.
     */
    private fun onRetrieveLogInStart() {
        loadingVisibility.value = VISIBLE
        errorMessageLogin.value = null
    }

    internal fun onRetrieveLogInFinish() {
        loadingVisibility.value = GONE
    }

    /**
     * parseError turns the throwable into a code and message. The three credential codes share one
     * message, and any other code falls through to the message that parseError returned.
     */
    private fun onRetrieveLogInError(e: Throwable?) {
        onRetrieveLogInFinish()
        if (e != null) {
            val error = ApiErrorExchange().parseError(e)
            when (error.code) {
                "UNAUTHORIZED" -> {
                    errorMessageLogin.value = HcpApp.applicationContext().resources.getString(R.string.unauthorized)
                    return
                }
                "E_WRONG_CREDS" -> {
                    pwdErrorMessage.value = true
                    errorMessageLogin.value = HcpApp.applicationContext().resources.getString(R.string.text_wrong_username_or_password)
                    return
                }
                "E_USER_NOT_FOUND" -> {
                    pwdErrorMessage.value = true
                    errorMessageLogin.value = HcpApp.applicationContext().resources.getString(R.string.text_wrong_username_or_password)
                    return
                }
                "E_WRONG_PASSWORD" -> {
                    pwdErrorMessage.value = true
                    errorMessageLogin.value = HcpApp.applicationContext().resources.getString(R.string.text_wrong_username_or_password)
                    return
                }
            }
            errorMessageLogin.value = error.message
        } else {
            // With no throwable, the default message of a new ApiErrorExchange is shown.
            errorMessageLogin.value = ApiErrorExchange().message
        }
    }

    private fun onRetrieveFpwError(e: Throwable?) {
        // Hides the loading indicator, although forgotPwd never shows it.
        onRetrieveLogInFinish()
        if (e != null) {
            val error = ApiErrorExchange().parseError(e)
            when (error.code) {
                "E_USER_NOT_FOUND" -> {
                    errorMessageFpw.value = HcpApp.applicationContext().resources.getString(R.string.text_wrong_username_or_password)
                    return
                }
                "UNAUTHORIZED" -> {
                    errorMessageFpw.value = HcpApp.applicationContext().resources.getString(R.string.unauthorized)
                    return
                }
            }
            errorMessageFpw.value = error.message
        } else {
            errorMessageFpw.value = ApiErrorExchange().message
        }
    }

    private fun onRetrieveRpwError(e: Throwable?) {
        // Hides the loading indicator in the same way; the error codes are handled like those in
        // onRetrieveFpwError.
        onRetrieveLogInFinish()
        if (e != null) {
            val error = ApiErrorExchange().parseError(e)
            when (error.code) {
                "E_USER_NOT_FOUND" -> {
                    errorMessageRpw.value = HcpApp.applicationContext().resources.getString(R.string.text_wrong_username_or_password)
                    return
                }
                "UNAUTHORIZED" -> {
                    errorMessageRpw.value = HcpApp.applicationContext().resources.getString(R.string.unauthorized)
                    return
                }
            }
            errorMessageRpw.value = error.message
        } else {
            errorMessageRpw.value = ApiErrorExchange().message
        }
    }

    /**
     * Holds the typed username and password; it extends BaseObservable but makes no notify calls
     * when these change.
     */
    class LoginFields : BaseObservable() {
        var username: String? = null
        var password: String? = null
    }
}

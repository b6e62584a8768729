/*
 * Runs the login screen: keystrokes in the username and password fields go into LoginViewModel,
 * and the login button is enabled only when both fields are filled and the username has an email
 * shape. LiveData results come back through observers that show or clear errors, hide the
 * keyboard, open a reset-password dialog when preferences require one, or move on to HomeActivity.
 * The forgot-password and reset-password dialogs are built on demand. Each dialog watches its own
 * pair of LiveData with the activity as owner and removes those observers when it is dismissed.
 * Sticky EventBus events, received between onStart and onStop, open a logged-out notice or the
 * forgot-password dialog a single time. A layout listener scrolls the form to its bottom whenever
 * the visible window frame shrinks by more than 100 pixels.
 */
package com.solvedex.hcprpm.ui.login

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.InputType
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.databinding.ActivityLoginBinding
import com.solvedex.hcprpm.eventbus.ForcedLogOutEvent
import com.solvedex.hcprpm.eventbus.TimeoutPasswordEvent
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.ui.home.HomeActivity
import com.solvedex.hcprpm.ui.home.chat.chatutils.ChatManager
import com.solvedex.hcprpm.utils.KeyboardUtils
import com.solvedex.hcprpm.utils.Utility
import com.solvedex.hcprpm.utils.extension.onTextChanged
import ly.count.android.sdk.Countly
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs

class LoginActivity : AppCompatActivity() {
    companion object {
        val PRIVACY_POLICY_TAG = "PrivacyPolicyDialog"

    }
    private lateinit var binding: ActivityLoginBinding
    private lateinit var loginViewModel: LoginViewModel
    /**
     * Holds the most recently built forgot-password dialog. Its dismiss listener compares against
     * this field, so an older dialog closing does not strip the observers that belong to a newer
     * one.
     */
    private var forgotPwdDialog: AlertDialog? = null
    private var resetPwdDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // The binding must exist before the view model is attached to it. Listeners and observers
        // are installed only after the layout is inflated, because they look views up by id.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login)
        loginViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        binding.viewModel = loginViewModel

        Countly.sharedInstance().recordView("Login")
        val root = findViewById<ScrollView>(R.id.scrollview)
        setupKeyboardListener(root)

        initDataListeners()
        setUpObservers()

        findViewById<AppCompatTextView>(R.id.forgot_password_tv)
            .setOnClickListener { launchForgotPasswordScreen(this) }


    }

    private fun launchForgotPasswordScreen(context: Context) {
        val dialogBuilder = AlertDialog.Builder(
            context, R.style.DialogStyle
        )
        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(
            R.layout.dialog_fragment_forgot_password, null
        )
        val emailEt = dialogView.findViewById<EditText>(R.id.forgot_pwd_email_edit_text)
        val errorTv = dialogView.findViewById<TextView>(R.id.login_email_address_tv)

        val btnSubmit = dialogView.findViewById<Button>(R.id.btnForgotPassword)
        val btnCancel = dialogView.findViewById<ImageView>(R.id.btnCancel)

        val progressBar = dialogView.findViewById<ProgressBar>(R.id.progressBar)

        dialogBuilder.setView(dialogView)
        forgotPwdDialog = dialogBuilder.create()
        forgotPwdDialog?.setCancelable(false)
        // removeObservers drops every observer this activity owns on these LiveData. Without the
        // identity check, dismissing a stale dialog would also detach the observers of the dialog
        // currently showing.
        forgotPwdDialog?.setOnDismissListener { dialog ->
            if (dialog === forgotPwdDialog) {
                loginViewModel.successMessageFpw.removeObservers(this)
                loginViewModel.errorMessageFpw.removeObservers(this)
            }
        }
        forgotPwdDialog?.show()

        errorTv.visibility = View.INVISIBLE
        loginViewModel.setPwdErrorMessage()

        emailEt.onTextChanged {

            emailEt.setTextColor(ContextCompat.getColor(this, R.color.black))
            if (it.isNotEmpty()) {

                btnSubmit.isEnabled = isEmailValid(emailEt.text.toString())
            } else {
                btnSubmit.isEnabled = false
            }

        }
        // With no connection, a toast is shown and nothing is sent. Otherwise the progress bar
        // stays visible until one of the two observers below hides it.
        btnSubmit.setOnClickListener {
            if (!Utility.isInternetConnected(this)) {
                Utility.showErrorToast(this, getString(R.string.no_internet_connection))
                return@setOnClickListener
            }
            progressBar.visibility = View.VISIBLE
            loginViewModel.forgotPwd(emailEt.text.toString())
            Utility.printLog("SEND", "" + emailEt.text.toString())

        }
        btnCancel.setOnClickListener {
            forgotPwdDialog?.dismiss()
        }

        // Observed with the activity as lifecycle owner; these observers are removed when the
        // dialog is dismissed.
        loginViewModel.successMessageFpw.observe(this, {

            // On success the same status TextView that shows errors is reused, recoloured green,
            // to show the reset instructions, and the email field is cleared.
            emailEt.setText(null)
            emailEt.clearFocus()
            progressBar.visibility = View.GONE
            errorTv.visibility = View.VISIBLE
            errorTv.text = getString(R.string.pwd_reset_instructions)
            errorTv.setTextColor(ContextCompat.getColor(this, R.color.green_blue))

        })
        loginViewModel.errorMessageFpw.observe(this, {
            // A non-null value shows a fixed "not registered" string rather than the emitted text.
            // A null value only hides the status line.
            it?.let {
                errorTv.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
                errorTv.text = getString(R.string.text_email_not_registered)
                emailEt.setTextColor(ContextCompat.getColor(this, R.color.dark_red))


            } ?: run { errorTv.visibility = View.INVISIBLE }
        })


    }

    private fun launchResetPasswordScreen(context: Context) {
        val dialogBuilder = AlertDialog.Builder(
            context, R.style.DialogStyle
        )
        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(R.layout.dialog_fragment_reset_password, null)
        val pasword_et = dialogView.findViewById<EditText>(R.id.forgot_pwd_email_edit_text)
        val errorTv = dialogView.findViewById<TextView>(R.id.login_email_address_tv)

        val btnSubmit = dialogView.findViewById<Button>(R.id.btnForgotPassword)
        val btnCancel = dialogView.findViewById<ImageView>(R.id.btnCancel)

        val progressBar = dialogView.findViewById<ProgressBar>(R.id.progressBar)
        val checkbox = dialogView.findViewById<CheckBox>(R.id.reset_show_hide_pwd)

        dialogBuilder.setView(dialogView)
        resetPwdDialog = dialogBuilder.create()
        resetPwdDialog?.setCancelable(false)
        resetPwdDialog?.setOnDismissListener { dialog ->
            if (dialog === resetPwdDialog) {
                loginViewModel.successMessageRpw.removeObservers(this)
                loginViewModel.errorMessageRpw.removeObservers(this)
            }
        }
        resetPwdDialog?.show()

        // Submit is enabled only for lengths from 6 to 15 inclusive: 5 characters disables it, 15
        // enables it, and 16 disables it again.
        pasword_et.onTextChanged {

            errorTv.visibility = View.INVISIBLE
            pasword_et.setTextColor(ContextCompat.getColor(this, R.color.black))
            var lenght = it.length;
            if (lenght < 6 || lenght > 15) {

                btnSubmit.isEnabled = false
            } else
                btnSubmit.isEnabled = true


        }
        // Toggling switches between plain and masked input. Setting the selection afterwards
        // places the cursor at the end of the current text, or at 0 when the field is empty.
        checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {

                pasword_et.inputType = InputType.TYPE_CLASS_TEXT
                pasword_et.transformationMethod = HideReturnsTransformationMethod.getInstance()
                if (pasword_et.text.length > 0) {
                    pasword_et.setSelection(pasword_et.text.length)
                } else {
                    pasword_et.setSelection(0)
                }
            } else {
                pasword_et.inputType =
                    InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                pasword_et.transformationMethod = PasswordTransformationMethod.getInstance()
                if (pasword_et.text.length > 0) {
                    pasword_et.setSelection(pasword_et.text.length)
                } else {
                    pasword_et.setSelection(0)
                }
            }
        }

        btnSubmit.setOnClickListener {
            if (!Utility.isInternetConnected(this)) {
                Utility.showErrorToast(this, getString(R.string.no_internet_connection))
                return@setOnClickListener
            }
            progressBar.visibility = View.VISIBLE
            loginViewModel.ResetPwd(pasword_et.text.toString())

        }
        btnCancel.setOnClickListener {
            resetPwdDialog?.dismiss()
        }

        // A successful reset clears the login form and dismisses the dialog. The dismiss listener
        // then removes both reset observers.
        loginViewModel.successMessageRpw.observe(this, {
            resetAllFields()
            resetPwdDialog?.dismiss()

        })
        loginViewModel.errorMessageRpw.observe(this, {
            // Unlike the forgot-password flow, the emitted message itself is shown. A null value
            // hides the status line.
            it?.let {
                errorTv.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
                errorTv.text = it
                pasword_et.setTextColor(ContextCompat.getColor(this, R.color.dark_red))
            } ?: run { errorTv.visibility = View.INVISIBLE  }
        })


    }


    private fun setUpObservers() {
        // Only a true value acts, hiding the soft keyboard. False and null are ignored.
        loginViewModel.submitLogin.observe(this) {
            it.let {
                if (it == true) {
                    KeyboardUtils.hideSoftInputFromWindow(this@LoginActivity)

                }
            }
        }

        loginViewModel.errorMessageLogin.observe(this) {
            // A non-null message switches both fields into the error style. Null restores the
            // normal style.
            it?.let {
                showError(it)
            } ?: run { hideError() }
        }

        loginViewModel.successMessageLogin.observe(this) {
            // When the stored flag says a reset is required, the user gets the reset dialog
            // instead of HomeActivity. Navigation then waits for the reset's success observer,
            // which clears the form.
            if (HcpPreferences.passwordResetRequired) {
                launchResetPasswordScreen(this)

            } else launchNextScreen()

        }

        loginViewModel.loadingVisibility.observe(this) {
            // The button is disabled only while loading is exactly VISIBLE. Any other value, or
            // null, lets enableLogInButton re-check the fields.
            it?.let { if (it != View.VISIBLE) enableLogInButton(true) else enableLogInButton(false) }
                ?: run { enableLogInButton(true) }
        }
    }

    private fun initDataListeners() {
        findViewById<AppCompatTextView>(R.id.login_powered_by_tv)
            .let { it.text = Utility.getVersionInfo(this) + " " + getString(R.string.powered_by_biovitals) }

        // Each non-empty edit is saved to the view model and clears any shown error. An emptied
        // field is not passed on and only disables the button.
        findViewById<EditText>(R.id.username)
            .onTextChanged {
                hideError()
                if (it.isNotEmpty()) {
                    loginViewModel.saveUserName(it)
                    enableLogInButton(true)
                } else {
                    enableLogInButton(false)
                }
            }

        findViewById<EditText>(R.id.password)
            .onTextChanged {
                hideError()
                if (it.isNotEmpty()) {
                    loginViewModel.savePassword(it)
                    enableLogInButton(true)
                } else {
                    enableLogInButton(false)
                }
            }

        // Same show/hide handling as the reset dialog, applied to the main password field, with
        // the cursor kept at the end of the text.
        findViewById<CheckBox>(R.id.show_hide_pwd)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    findViewById<EditText>(R.id.password).inputType = InputType.TYPE_CLASS_TEXT
                    findViewById<EditText>(R.id.password).transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
                    if (findViewById<EditText>(R.id.password).text.isNotEmpty()) {
                        findViewById<EditText>(R.id.password).setSelection(
                            findViewById<EditText>(R.id.password).text.length
                        )
                    } else {
                        findViewById<EditText>(R.id.password).setSelection(0)
                    }
                } else {
                    findViewById<EditText>(R.id.password).inputType =   InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                    findViewById<EditText>(R.id.password).transformationMethod =
                        PasswordTransformationMethod.getInstance()
                    if (findViewById<EditText>(R.id.password).text.isNotEmpty()) {
                        findViewById<EditText>(R.id.password).setSelection(
                            findViewById<EditText>(R.id.password).text.length
                        )
                    } else {
                        findViewById<EditText>(R.id.password).setSelection(0)
                    }
                }
            }

    }

    private fun enableLogInButton(value: Boolean) {
        // The argument is only a gate: passing true still leaves the button disabled unless both
        // fields are non-empty and the trimmed username matches the email pattern.
        findViewById<Button>(R.id.btn_login).isEnabled = value && findViewById<EditText>(R.id.username).length() != 0 &&
                findViewById<EditText>(R.id.password).length() != 0 && isEmailValid(findViewById<EditText>(R.id.username).text.toString().trim())
    }

    private fun isEmailValid(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * Hides the keyboard so the message is visible, and marks both fields with red text and the
     * error background. hideError reverses exactly these changes.
     */
    private fun showError(errorMessage: String) {
        KeyboardUtils.hideSoftInputFromWindow(this@LoginActivity)
        findViewById<AppCompatTextView>(R.id.password_error_tv).visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.password_error_tv).text = errorMessage
        findViewById<EditText>(R.id.username)
            .setTextColor(ContextCompat.getColor(this, R.color.dark_red))
        findViewById<EditText>(R.id.password)
            .setTextColor(ContextCompat.getColor(this, R.color.dark_red))

        findViewById<EditText>(R.id.username).background =
            ContextCompat.getDrawable(this, R.drawable.common_error_bg)
        findViewById<EditText>(R.id.password).background =
            ContextCompat.getDrawable(this, R.drawable.common_error_bg)

    }

    private fun hideError() {
        findViewById<AppCompatTextView>(R.id.password_error_tv).visibility = View.GONE
        findViewById<EditText>(R.id.username)
            .setTextColor(ContextCompat.getColor(this, R.color.black))
        findViewById<EditText>(R.id.password)
            .setTextColor(ContextCompat.getColor(this, R.color.black))
        findViewById<EditText>(R.id.username).background =
            ContextCompat.getDrawable(this, R.drawable.common_textview_background)
        findViewById<EditText>(R.id.password).background =
            ContextCompat.getDrawable(this, R.drawable.common_textview_background)
    }

    private fun resetAllFields() {
        // Used after a successful password reset. It empties and unfocuses both fields and leaves
        // the login button disabled.
        findViewById<EditText>(R.id.username).setText(null)
        findViewById<EditText>(R.id.password).setText(null)
        findViewById<EditText>(R.id.username).clearFocus()
        findViewById<EditText>(R.id.password).clearFocus()
        enableLogInButton(false)

    }

    override fun onStart() {
        super.onStart()
        // The guard avoids registering twice, which EventBus rejects. Sticky events already posted
        // are delivered as soon as registration happens.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        Countly.sharedInstance().onStart(this)
    }

    override fun onStop() {
        // Unregistering here means events are only handled while the activity is started.
        // Countly's start and stop calls are paired across the same callbacks.
        EventBus.getDefault().unregister(this)
        Countly.sharedInstance().onStop()
        super.onStop()

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onForcedLogOutEvent(forcedLogOutEvent: ForcedLogOutEvent) {
        // The stored sticky event is read again, and it is removed once handled so the notice does
        // not reappear on the next onStart.
        if (EventBus.getDefault().getStickyEvent(ForcedLogOutEvent::class.java).isForcedLogOut) {
            showHelpRequestedDialog(this)
            EventBus.getDefault().removeStickyEvent(ForcedLogOutEvent::class.java)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onTimeoutPasswordEvent(timeoutPasswordEvent: TimeoutPasswordEvent) {
        // Opens the forgot-password dialog when the sticky event asks for it, then removes the
        // event so the dialog opens only once.
        if (EventBus.getDefault().getStickyEvent(TimeoutPasswordEvent::class.java).showPassword) {
            launchForgotPasswordScreen(this)
            EventBus.getDefault().removeStickyEvent(TimeoutPasswordEvent::class.java)
        }
    }

    /**
     * Shows the logged-out popup
     */
    private fun showHelpRequestedDialog(context: Context) {
        val dialogBuilder = AlertDialog.Builder(
            context, R.style.DialogStyle
        )
        val inflater = LayoutInflater.from(context)
        val dialogView: View = inflater.inflate(R.layout.dialog_logged_out, null)
        val btnOk = dialogView.findViewById<Button>(R.id.button_ok_bt)
        dialogBuilder.setView(dialogView)
        // The dialog cannot be cancelled from outside. Only the OK button closes it.
        val helpDetailDialog = dialogBuilder.create()
        helpDetailDialog.setCancelable(false)
        helpDetailDialog.show()
        btnOk.setOnClickListener { v: View? ->
            helpDetailDialog.dismiss()
        }
    }

    private fun launchNextScreen() {
        // The logged-in flag is set before navigation. Chat is initialised only when the device is
        // online, a user id is stored and ChatManager is not already initialised.
        HcpPreferences.isLoggedin = true
        if (!Utility.isInternetConnected(this) || HcpPreferences.id.isEmpty()
            || ChatManager.isInit()
        ) {

        } else {
            ChatManager.init()

        }
        startActivity(Intent(this, HomeActivity::class.java))
        // Finishing removes the login screen from the back stack.
        finish()
    }
    private fun setupKeyboardListener(root: View) {
        root.getViewTreeObserver().addOnGlobalLayoutListener {
            val r = Rect()
            root.getWindowVisibleDisplayFrame(r)
            // The difference between the root view height and the visible frame height is treated
            // as keyboard height. For example, 2000 minus a 1200-pixel frame gives 800, which is
            // above 100 and triggers the scroll.
            val heightDiff: Int = abs(root.getRootView().height - (r.bottom - r.top))
            if (heightDiff > 100) { // Value should be less than keyboard's height
                // Keyboard is open
                onKeyboardShow()
            }
        }

    }

    private fun onKeyboardShow() {
        val scrollView = findViewById<ScrollView>(R.id.scrollview)

        scrollToBottomWithoutFocusChange(scrollView)



    }
    private fun scrollToBottomWithoutFocusChange(scrollView: ScrollView) {
        val child = scrollView.getChildAt(scrollView.childCount - 1)
        // The distance from the current visible bottom to the last child's bottom plus padding.
        // With the child bottom at 1500, padding 20, scrollY 200 and height 1000, it scrolls down
        // 320. A zero or negative value means the form is already at the bottom.
        val diff = (child.bottom + scrollView.paddingBottom
                - (scrollView.scrollY + scrollView.height))
        scrollView.smoothScrollBy(0, diff)
    }

}

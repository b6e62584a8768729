/*
 * Runs a password screen backed by UserTimeoutViewModel. onCreate binds the layout and wires the
 * input listeners, and setUpObservers then reacts to the view model's LiveData. An error shows or
 * hides the message, success clears HcpPreferences.userTimedOut and closes the screen, and a true
 * logout result wipes stored data before reopening LoginActivity. A global layout listener scrolls
 * the form to its bottom whenever the keyboard gap is detected.
 */
package com.solvedex.hcprpm.ui.usertimeout

import android.os.Bundle
import android.os.Handler
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ScrollView
import android.text.InputType
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.databinding.ActivityUserTimeoutBinding
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.eventbus.RefreshTokenEvent
import com.solvedex.hcprpm.eventbus.TimeoutPasswordEvent
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.ui.login.LoginActivity
import com.solvedex.hcprpm.utils.KeyboardUtils
import com.solvedex.hcprpm.utils.extension.onAction
import com.solvedex.hcprpm.utils.extension.onTextChanged

import kotlinx.android.synthetic.main.activity_user_timeout.*

import org.greenrobot.eventbus.EventBus

import kotlin.math.abs

class UserTimeoutActivity : AppCompatActivity() {

    /**
     * Set in onCreate; clearAppData uses it to empty every table.
     */
    private var hcpDatabase: HCPDatabase? = null
    private lateinit var userTimeoutViewModel: UserTimeoutViewModel
    private lateinit var binding: ActivityUserTimeoutBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_timeout)
        userTimeoutViewModel = ViewModelProvider(this)[UserTimeoutViewModel::class.java]
        binding.viewModel = userTimeoutViewModel

        hcpDatabase = HCPDatabase.getAppDataBase(this)

        // The underline flag is ORed in, so the paint flags already set stay in place.
        forgot_password.paintFlags = forgot_password.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        setupKeyboardListener(scrollview)

        setUpObservers()

        forgot_password.setOnClickListener {
            userTimeoutViewModel.logOutUser(HcpPreferences.id)
        }

        // Every edit clears the error. Lengths 0 and 1 disable the button, and only from two
        // characters on, such as "ab", is the text saved to the view model.
        password.onTextChanged {
            hideError()
            when (it.length) {
                0, 1 -> enableLogInButton(false)
                else -> {
                    userTimeoutViewModel.savePassword(it)
                    enableLogInButton(true)
                }
            }
        }

        // Authenticates with the field's current text, not the value stored by savePassword.
        password.onAction(EditorInfo.IME_ACTION_DONE) {
            userTimeoutViewModel.authenticateUser(password.text.toString())
        }

        // Swaps between plain and password input, then puts the cursor at the end of the text, or
        // at 0 when the field is empty.
        show_hide_pwd.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                password.inputType = InputType.TYPE_CLASS_TEXT
                password.transformationMethod = HideReturnsTransformationMethod.getInstance()
                if (password.text.isNotEmpty()) password.setSelection(password.text.length) else password.setSelection(0)
            } else if (!isChecked) {
                password.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                password.transformationMethod = PasswordTransformationMethod.getInstance()
                if (password.text.isNotEmpty()) password.setSelection(password.text.length) else password.setSelection(0)
            }
        }
    }

    private fun setUpObservers() {
        // A null value hides the message, so the view model can clear the error by posting null.
        userTimeoutViewModel.errorMessage.observe(this, Observer {
            if (it != null)
                showError(it)
            else
                hideError()
        })

        // The emitted value is ignored. The sticky post is kept by EventBus for subscribers that
        // register later.
        userTimeoutViewModel.tokenExpired.observe(this, Observer {
            EventBus.getDefault().postSticky(RefreshTokenEvent(true))
        })

        // Any emitted value counts as success.
        userTimeoutViewModel.successMessage.observe(this, Observer {
            HcpPreferences.userTimedOut = false
            finish()
        })

        // Only true clears data; false is ignored.
        userTimeoutViewModel.logOutSuccessMessage.observe(this, Observer {
            if (it)
                clearAppData(true)
        })
    }

    private fun enableLogInButton(value: Boolean) {
        // The button is enabled only when the caller allows it and the field is not empty.
        val enable = value && password.length() != 0
        when (enable) {
            true -> login_btn.isEnabled = true
            false -> login_btn.isEnabled = false
        }
    }

    private fun showError(errorMessage: String) {
        // Hides the soft keyboard before showing the message in dark red.
        KeyboardUtils.hideSoftInputFromWindow(this)
        password_error.text = errorMessage
        password_error.visibility = View.VISIBLE
        password_error.setTextColor(ContextCompat.getColor(this, R.color.dark_red))
    }

    private fun hideError() {
        // INVISIBLE keeps the view's space, so the layout does not shift when errors toggle.
        password_error.visibility = View.INVISIBLE
        password_error.setTextColor(ContextCompat.getColor(this, R.color.greyish_brown))
    }

    private fun clearAppData(isLoggedOutFromOtherDevice: Boolean) {
        if (isLoggedOutFromOtherDevice)
            EventBus.getDefault().postSticky(TimeoutPasswordEvent(true))

        // The FCM token is read before clear() and written back later, so it survives the wipe.
        val fcmToken = HcpPreferences.fcmToken
        HcpPreferences.clear()
        hcpDatabase?.clearAllTables()

        // The no-argument Handler posts to this thread's looper. After 500 ms, finishAffinity
        // closes this task's activities, and then the login screen starts.
        Handler().postDelayed({
            HcpPreferences.fcmToken = fcmToken
            finishAffinity()
            startActivity(Intent(this, LoginActivity::class.java))
        }, 500)
    }

    private fun setupKeyboardListener(scrollViewId: View) {
        // Runs on every layout pass, so onKeyboardShow can fire many times while the keyboard
        // stays open.
        scrollViewId.viewTreeObserver.addOnGlobalLayoutListener {
            val visibleFrame = Rect()
            scrollViewId.getWindowVisibleDisplayFrame(visibleFrame)
            val rootView = scrollViewId.rootView
            // For example, a root height of 2000 and a visible frame from 0 to 1200 give a gap of
            // 800, which is above 100.
            val heightDiff = rootView.height - (visibleFrame.bottom - visibleFrame.top)

            // A large gap between the root view and the visible frame means the soft keyboard is shown
            if (abs(heightDiff) > 100) {
                onKeyboardShow()
            }
        }
    }

    private fun onKeyboardShow() {
        scrollToBottomWithoutFocusChange(scrollview)
    }

    private fun scrollToBottomWithoutFocusChange(scrollView: ScrollView) {
        val lastChild = scrollView.getChildAt(scrollView.childCount - 1)
        val bottom = lastChild.bottom + scrollView.paddingBottom
        val sy = scrollView.scrollY
        val sh = scrollView.height
        // For example, a bottom of 1500, scrollY of 200 and height of 1000 give a delta of 300. A
        // negative delta scrolls up, and the focus is left unchanged.
        val delta = bottom - (sy + sh)
        scrollView.smoothScrollBy(0, delta)
    }
}

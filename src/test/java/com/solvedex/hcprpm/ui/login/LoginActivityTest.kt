/*
 * Robolectric tests for LoginActivity against the local TestBackend server, covering the right and
 * wrong password, forgot password, the forced password change on first sign-in, and a sticky
 * forced-logout event. The signIn helper builds a fresh login screen, checks the rule that the
 * button is enabled only once both fields are filled, and presses it without waiting. Each test
 * then waits for the asynchronous answer before it asserts.
 */
package com.solvedex.hcprpm.ui.login

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.TestBackend
import com.solvedex.hcprpm.TestBackend.waitFor
import com.solvedex.hcprpm.eventbus.ForcedLogOutEvent
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.ui.home.HomeActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @Before
    fun setUp() = TestBackend.fresh()

    /**
     * Returns as soon as the button is pressed, so callers must wait for the server's answer
     * themselves.
     */
    private fun signIn(email: String, password: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val button = activity.findViewById<Button>(R.id.btn_login)
        assertFalse(button.isEnabled)
        activity.findViewById<EditText>(R.id.username).setText(email)
        activity.findViewById<EditText>(R.id.password).setText(password)
        assertTrue(button.isEnabled)
        button.performClick()
        return activity
    }

    @Test
    fun rightPasswordOpensHomeAndKeepsTheUser() {
        val activity = signIn("carol@clinic.test", "Carol#2024")
        // peek does not consume the start, so the next line can still read it.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(HcpPreferences.isLoggedin)
        // The signed-in user's id and a JWT-prefixed token are kept in HcpPreferences.
        assertEquals("cg1", HcpPreferences.id)
        assertTrue(HcpPreferences.token.startsWith("JWT "))
    }

    @Test
    fun wrongPasswordShowsTheError() {
        val activity = signIn("carol@clinic.test", "wrong")
        val error = activity.findViewById<TextView>(R.id.password_error_tv)
        waitFor { error.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.text_wrong_username_or_password), error.text.toString())
        // A wrong password starts no other screen.
        assertNull(shadowOf(activity).peekNextStartedActivity())
    }

    @Test
    fun forgotPasswordTellsARegisteredFromAnUnknownEmail() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.forgot_password_tv).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val email = dialog.findViewById<EditText>(R.id.forgot_pwd_email_edit_text)
        val label = dialog.findViewById<TextView>(R.id.login_email_address_tv)
        email.setText("nobody@clinic.test")
        dialog.findViewById<Button>(R.id.btnForgotPassword).performClick()
        // The same label in the dialog shows the result, first for an unknown email and then for a
        // registered one.
        waitFor { label.text.toString() == activity.getString(R.string.text_email_not_registered) }
        email.setText("carol@clinic.test")
        dialog.findViewById<Button>(R.id.btnForgotPassword).performClick()
        waitFor { label.text.toString() == activity.getString(R.string.pwd_reset_instructions) }
    }

    @Test
    fun firstSignInAsksForANewPasswordThatThenSignsIn() {
        // A seeded account that must pick a new password at its first sign-in.
        val activity = signIn("nina@clinic.test", "Nina#2024")
        // The new-password dialog is told apart by its show or hide password control.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.reset_show_hide_pwd) != null }
        val dialog = ShadowDialog.getLatestDialog()
        // The new password goes into the field whose id is shared with the forgot-password email
        // field.
        dialog.findViewById<EditText>(R.id.forgot_pwd_email_edit_text).setText("Nina#2025")
        dialog.findViewById<Button>(R.id.btnForgotPassword).performClick()
        waitFor { !dialog.isShowing }
        // Changing the password does not open the home screen; only the later sign-in with the new
        // password does.
        assertNull(shadowOf(activity).peekNextStartedActivity())
        val again = signIn("nina@clinic.test", "Nina#2025")
        waitFor { shadowOf(again).peekNextStartedActivity() != null }
        assertEquals(HomeActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun stickyForcedLogOutShowsTheLoggedOutDialog() {
        // The event is posted before the screen exists, and a sticky event reaches a subscriber
        // when it registers.
        EventBus.getDefault().postSticky(ForcedLogOutEvent(true))
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.button_ok_bt).performClick()
        // Pressing OK removes the sticky event, so a later login screen would not show the dialog
        // again.
        assertNull(EventBus.getDefault().getStickyEvent(ForcedLogOutEvent::class.java))
    }
}

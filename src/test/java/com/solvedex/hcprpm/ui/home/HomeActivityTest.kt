/*
 * Robolectric tests of the home screen after a sign-in. Each test starts from TestBackend.fresh(),
 * builds HomeActivity from the intent TestBackend.signIn returns, and then drives it through its
 * views, the main looper and the Room database. The tests cover the patient and caregiver cache
 * filled on launch, logout from the caregiver profile tab, a pending terms dialog that must be
 * accepted before the patient list loads, and the lock after a long idle time.
 */
package com.solvedex.hcprpm.ui.home

import android.os.Looper
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.TestBackend
import com.solvedex.hcprpm.TestBackend.waitFor
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.ui.login.LoginActivity
import com.solvedex.hcprpm.ui.usertimeout.UserTimeoutActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    @Before
    fun setUp() = TestBackend.fresh()

    /**
     * Runs HomeActivity through the full setup lifecycle with the sign-in intent, so each test
     * starts on a resumed home screen.
     */
    private fun home(email: String, password: String) =
        Robolectric.buildActivity(HomeActivity::class.java, TestBackend.signIn(email, password)).setup().get()

    @Test
    fun homeCachesPatientsAndCaregiversAndLogsOutFromSettings() {
        val home = home("carol@clinic.test", "Carol#2024")
        val db = HCPDatabase.getAppDataBase(home)!!
        // Both caches fill in the background; this account is expected to have three patients in
        // the list table.
        waitFor { db.patientsListDao().getPatientsList().size == 3 && db.caregiversDao().getCaregivers().isNotEmpty() }
        home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_caregiver_profile
        // Idling the main looper lets the tab switch attach its fragment, so logout_btn exists
        // before the click.
        shadowOf(Looper.getMainLooper()).idle()
        home.findViewById<View>(R.id.logout_btn).performClick()
        // Logout asks for confirmation in a dialog, and only its yes button signs out and starts
        // the login screen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yes).performClick()
        waitFor { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertFalse(HcpPreferences.isLoggedin)
    }

    @Test
    fun pendingTermsAreAcceptedBeforeTheListLoads() {
        val home = home("tom@clinic.test", "Tom#2024")
        waitFor { home.supportFragmentManager.findFragmentByTag(HomeActivity.PRIVACY_POLICY_TAG) != null }
        // onAccept is called directly as the terms dialog's accept action; the patient list fills
        // only after this call.
        home.onAccept()
        waitFor { HCPDatabase.getAppDataBase(home)!!.patientsListDao().getPatientsList().isNotEmpty() }
    }

    @Test
    fun fifteenIdleMinutesLockTheApp() {
        val home = home("carol@clinic.test", "Carol#2024")
        // Advancing looper time by 16 minutes passes the 15-minute limit in the test name without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16))
        waitFor { shadowOf(home).peekNextStartedActivity()?.component?.className == UserTimeoutActivity::class.java.name }
    }
}

/*
 * Robolectric tests for the caregiver settings tab, run against the local TestBackend server:
 * event report time, notification window, logout of a deactivated account, and the lock screen.
 * The settings helper signs in and switches the bottom navigation to the profile item. Saved
 * values are checked against the caregiver record read from the server with caregiverOnServer.
 */
package com.solvedex.hcprpm.ui.home.settings

import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.TimePicker
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.TestBackend
import com.solvedex.hcprpm.TestBackend.waitFor
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.ui.home.HomeActivity
import com.solvedex.hcprpm.ui.home.settings.notification.NotificationSettings
import com.solvedex.hcprpm.ui.login.LoginActivity
import com.solvedex.hcprpm.ui.usertimeout.UserTimeoutActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * Every test starts from the freshly seeded backend.
     */
    @Before
    fun setUp() = TestBackend.fresh()

    private fun settings(): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java, TestBackend.signIn("carol@clinic.test", "Carol#2024")).setup().get()
        home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_caregiver_profile
        // Idling the main looper lets the navigation change and its fragment transaction run
        // before the test looks up views.
        shadowOf(Looper.getMainLooper()).idle()
        return home
    }

    /**
     * Returns caregiver cg1's record as raw JSON text, fetched with the token the app stored.
     */
    private fun caregiverOnServer() = (URL("http://127.0.0.1:8089/v2/caregivers/cg1").openConnection() as HttpURLConnection)
        .apply { setRequestProperty("Authorization", HcpPreferences.token) }.inputStream.reader().readText()

    @Test
    fun eventReportTimeIsSavedAndShown() {
        val home = settings()
        home.findViewById<View>(R.id.eventReport).performClick()
        // The time picker is only recorded as started, so it is built from that intent.
        val picker = Robolectric.buildActivity(TimePickerActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // The time is left as it is, so the expected values come from HcpPreferences rather than
        // from the test.
        picker.findViewById<View>(R.id.set_time_btn).performClick()
        // The success dialog is recognized by its done button.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.done_btn) != null }
        val shown = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.content).text.toString()
        // The message uses the stored hour, minute and session exactly as they are, with no
        // padding added.
        assertEquals("Event report time successfully updated to ${HcpPreferences.selectedHour}:${HcpPreferences.selectedMinute} ${HcpPreferences.selectedSession}", shown)
        // A substring match on the raw JSON, where the hour is stored as a bare number.
        assertTrue(caregiverOnServer().contains("\"eventAlertNotificationHour\":${HcpPreferences.selectedHour}"))
    }

    @Test
    fun notificationWindowStartOfTwoPmIsSavedWithItsEndAtMidnight() {
        val home = settings()
        waitFor { HcpPreferences.rHour.isNotEmpty() } // the caregiver's settings have come from the server
        home.findViewById<View>(R.id.cadViewNotification).performClick()
        val window = Robolectric.buildActivity(NotificationSettings::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // The server's seeded start of the window, shown in 12-hour form.
        assertEquals("8:00 AM", window.findViewById<TextView>(R.id.tvStartTimeVal).text.toString())
        window.findViewById<View>(R.id.tvStartTimeVal).performClick()
        val picker = ShadowDialog.getLatestDialog()
        picker.findViewById<TimePicker>(R.id.timePicker_).hour = 14 // only the hour: the stored :00 stays
        picker.findViewById<View>(R.id.confirm_btn_).performClick()
        // Setting the start to 14:00 also moves the end, to 12:00 AM, that is midnight.
        assertEquals(listOf("2:00 PM", "12:00 AM"), listOf(R.id.tvStartTimeVal, R.id.tvEndTimeVal).map { window.findViewById<TextView>(it).text.toString() })
        window.findViewById<View>(R.id.btn_notification_save_change).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.done_btn) != null }
        val pref = JSONObject(caregiverOnServer()).getJSONObject("user").getJSONObject("HCPSettings").getJSONObject("notificationPreference")
        // The server keeps 12-hour values with a period, and getInt prints the minute without
        // padding, so 14:00 is read back as 2:0 PM.
        assertEquals(listOf("2:0 PM", "12:0 AM"), listOf("receiveFrom", "receiveTill").map { pref.getJSONObject(it).run { "${getInt("hour")}:${getInt("minute")} ${getString("period")}" } })
    }

    @Test
    fun deactivatedAccountIsLoggedOutAfterLeavingTheSettings() {
        // Signs in directly instead of using settings, because the token must be replaced before
        // the settings tab opens.
        val home = Robolectric.buildActivity(HomeActivity::class.java, TestBackend.signIn("carol@clinic.test", "Carol#2024")).setup().get()
        // The patient list's first load, made with a valid token, must finish before the token is
        // swapped.
        waitFor { home.findViewById<RecyclerView>(R.id.patients_list)?.adapter != null }
        // Swaps in the backend's seeded token for a deactivated account.
        HcpPreferences.token = "JWT seed-deactivated-token"
        home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_caregiver_profile
        // Opening settings sends a request with that token, and the app marks the user logged out.
        waitFor { !HcpPreferences.isLoggedin }
        // the caregiver goes back to the patient list before the login screen opens
        home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_patient
        // The login screen is started on a delay, and 500 ms of looper time lets it run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(LoginActivity::class.java.name, shadowOf(home).nextStartedActivity?.component?.className)
    }

    @Test
    fun lockedScreenUnlocksWithThePassword() {
        // The returned intent is unused; the sign-in is only needed for the stored credentials.
        TestBackend.signIn("carol@clinic.test", "Carol#2024")
        val lock = Robolectric.buildActivity(UserTimeoutActivity::class.java).setup().get()
        lock.findViewById<TextView>(R.id.password).text = "Carol#2024"
        lock.findViewById<View>(R.id.login_btn).performClick()
        // The lock screen finishing means the password was accepted.
        waitFor { lock.isFinishing }
    }
}

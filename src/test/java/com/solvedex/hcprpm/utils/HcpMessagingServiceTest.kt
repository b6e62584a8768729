/*
 * Drives the push-message service directly and checks what each kind of message does to the
 * running app: which screen opens, which notification is posted, and what reaches the server. Most
 * tests first call home(), which signs in through the login screen and opens Home with the intent
 * that login started. It keeps both activity controllers in fields, and the background tests pause
 * and stop them before pushing. push() hands each message to a newly created service instance
 * built from plain string pairs.
 */
package com.solvedex.hcprpm.utils

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.os.Looper
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import android.widget.Button
import android.widget.EditText
import com.google.firebase.messaging.RemoteMessage
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.TestBackend
import com.solvedex.hcprpm.TestBackend.waitFor
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.ui.SplashActivity
import com.solvedex.hcprpm.ui.home.HomeActivity
import com.solvedex.hcprpm.ui.home.chat.detail.patientchat.ChatActivity
import com.solvedex.hcprpm.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** The test does the push host's part: it hands the service what the host would deliver. */
@RunWith(RobolectricTestRunner::class)
class HcpMessagingServiceTest {

    /**
     * These are set only by home(), so a test that reads them without calling it first fails with
     * an uninitialized-property error.
     */
    private lateinit var login: ActivityController<LoginActivity>
    private lateinit var home: ActivityController<HomeActivity>

    @Before
    fun setUp() {
        TestBackend.fresh()
    }

    /** Signs in as Carol and opens Home, its patients cached. */
    private fun home(): HomeActivity {
        login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        login.get().findViewById<EditText>(R.id.username).setText("carol@clinic.test")
        login.get().findViewById<EditText>(R.id.password).setText("Carol#2024")
        login.get().findViewById<Button>(R.id.btn_login).performClick()
        // peek leaves the started intent queued, so the next line can take it with
        // nextStartedActivity and start Home with exactly that intent.
        waitFor { shadowOf(login.get()).peekNextStartedActivity() != null }
        home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(login.get()).nextStartedActivity).setup()
        // Home is returned only once the local patients table holds exactly three rows, so the
        // patients are cached before any push arrives.
        waitFor { HCPDatabase.getAppDataBase(home.get())!!.patientsDao().getPatients().size == 3 }
        return home.get()
    }

    private fun service() = Robolectric.buildService(HcpMessagingService::class.java).create().get()

    private fun push(vararg data: Pair<String, String>) =
        service().onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { putString(it.first, it.second) } }))

    @Test
    fun eventNotificationInFrontOpensThatPatientsDetail() {
        val home = home()
        push("type" to AppConstants.EVENT_NOTIFICATION, "patient_id" to "p2")
        // The wait is for the fragment's view, not just the fragment, so the detail screen has
        // been laid out before its state is checked.
        waitFor { home.supportFragmentManager.findFragmentByTag("PATIENT-DETAIL")?.view != null }
        assertEquals("p2", HcpPreferences.currentUserId)
        shadowOf(home).clickMenuItem(R.id.action_msg) // Home's message button: the chat is titled with the patient's name
        // The push carried only the patient id, so the name in this chat extra has to come from
        // data the app already holds for that patient.
        assertEquals("Ben Carter", shadowOf(home).nextStartedActivity.getStringExtra("PNAME"))
    }

    @Test
    fun tappedMedicineAcknowledgedNotificationShowsTheMedicationTab() {
        home()
        // With login destroyed and Home stopped, no screen is in front, and single() then requires
        // exactly one posted notification.
        login.pause().stop().destroy()
        home.pause().stop()
        push("type" to AppConstants.MED_ACKNOWLEDGED, "patient_id" to "p2", "title" to "Ben Carter", "body" to "Medicine change acknowledged")
        val manager = home.get().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val splash = Robolectric.buildActivity(SplashActivity::class.java, shadowOf(shadowOf(manager).allNotifications.single().contentIntent).savedIntent).setup().get()
        // This advances the main looper clock by one second, so work the splash screen posted with
        // a delay runs before its started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val detail = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        waitFor { detail.supportFragmentManager.findFragmentByTag("PATIENT-DETAIL")?.view != null }
        val tabs = detail.findViewById<TabLayout>(R.id.pt_tab)
        val pager = detail.findViewById<ViewPager>(R.id.pt_pager)
        // Index 2 is the tab labelled Medication, as the next assert checks. Selecting tab 0
        // afterwards must move the pager at once, with no wait.
        waitFor { pager.currentItem == 2 }
        assertEquals("Medication", tabs.getTabAt(tabs.selectedTabPosition)!!.text)
        tabs.getTabAt(0)!!.select() // Events
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun userDeactivatedInFrontSignsOutToLogin() {
        val home = home()
        push("type" to AppConstants.USER_DEACTIVATED)
        waitFor { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertFalse(HcpPreferences.isLoggedin)
    }

    @Test
    fun newTokenIsSentToTheServer() {
        home()
        service().onNewToken("token-2")
        // Each check reads the caregiver record back over HTTP with the app's stored token, so the
        // wait ends only once the server holds the new device token.
        waitFor {
            val c = URL("http://127.0.0.1:8089/v2/caregivers/cg1").openConnection() as HttpURLConnection
            c.setRequestProperty("Authorization", HcpPreferences.token)
            c.inputStream.readBytes().toString(Charsets.UTF_8).contains("\"deviceToken\":\"token-2\"")
        }
        assertEquals("token-2", HcpPreferences.fcmToken)
    }

    @Test
    fun chatInBackgroundPostsANotificationThatOpensThePatientsChat() {
        home()
        login.pause().stop().destroy() // it finished itself after the sign-in
        home.pause().stop()
        push("type" to AppConstants.CHAT, "category" to "patientChat", "fromUserId" to "p1", "title" to "Alice Brown", "body" to "Hello")
        val manager = home.get().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The chat notification is looked up by its fixed id, and the intent saved in its
        // PendingIntent is what a tap would launch.
        val tap = shadowOf(shadowOf(manager).getNotification(AppConstants.NOTIFICATION_ID_CHAT).contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, tap.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, tap).setup().get()
        // The splash forwards straight to the chat screen, carrying the sender from fromUserId as
        // the PID extra.
        val chat = shadowOf(splash).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        assertEquals("p1", chat.getStringExtra("PID"))
        assertFalse(Robolectric.buildActivity(ChatActivity::class.java, chat).setup().get().isFinishing)
        // Opening the chat must remove the chat notification that led to it.
        assertNull(shadowOf(manager).getNotification(AppConstants.NOTIFICATION_ID_CHAT))
    }
}

/*
 * Robolectric tests of the adverse-event report tab on the home screen. A caregiver whose group
 * has the tab signs in and waits for two patients in the database. The test then opens the tab,
 * picks a patient through AePatientListActivity and presses the report button. That button starts
 * AEWebViewActivity with an aeReportLink extra, which the test fetches over HTTP to check the
 * rendered form. Other tests check that going back right after reporting raises no uncaught
 * exception, and that a group without AE reporting has no tab at all.
 */
package com.solvedex.hcprpm.ui.home.aereport

import android.os.Looper
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.TestBackend
import com.solvedex.hcprpm.TestBackend.waitFor
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.ui.home.HomeActivity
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
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class AeReportFragmentTest {

    @Before
    fun setUp() = TestBackend.fresh()

    /** Signs in as the caregiver of the seed's "NVS" clinic, whose group has the AE report tab ("AIM" has none), and opens Home. */
    private fun home(): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java, TestBackend.signIn("dan@nvs.test", "Dan#2024")).setup().get()
        // The tab's patient picker lists stored patients, so this account's two patients must be
        // in patientsDao before the tab is opened.
        waitFor { HCPDatabase.getAppDataBase(home)!!.patientsDao().getPatients().size == 2 }
        return home
    }

    @Test
    fun reportingAnAeForAPickedPatientOpensTheReportingForm() {
        val home = home()
        home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_ae_report
        waitFor { home.findViewById<View>(R.id.report_ae_btn) != null }
        val report = home.findViewById<View>(R.id.report_ae_btn)
        // The report button stays disabled until a patient has been chosen.
        assertFalse(report.isEnabled)
        val reasons = home.findViewById<Spinner>(R.id.reason_for_ae)
        // The adapter holds five items, but only positions 1 to 4 are compared below, so item 0 is
        // not checked.
        waitFor { reasons.adapter?.count == 5 }
        assertEquals(listOf("Hospitalization", "Emergency visit", "Death", "Other"), (1..4).map { reasons.adapter.getItem(it).toString() })
        home.findViewById<View>(R.id.patient_id).performClick()
        // The picker is a separate activity, built from the intent that home started so it
        // receives the same extras; its choice is then shown back on home.
        val list = Robolectric.buildActivity(AePatientListActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val rv = list.findViewById<RecyclerView>(R.id.patient_list_rv)
        // Waiting for position 1 to be bound ensures both rows exist; the row is then chosen by
        // its text, so the list order is not assumed.
        waitFor { rv.findViewHolderForAdapterPosition(1) != null }
        (0..1).map { rv.findViewHolderForAdapterPosition(it)!!.itemView as TextView }.first { it.text == "eva.l" }.performClick()
        // Choosing a row must finish the picker and fill both the patient id and the patient name
        // on the home tab.
        assertTrue(list.isFinishing)
        assertEquals("eva.l", home.findViewById<TextView>(R.id.patient_id).text)
        assertEquals("Eva Lind", home.findViewById<TextView>(R.id.patient_name).text)
        report.performClick()
        waitFor { shadowOf(home).peekNextStartedActivity() != null }
        val web = shadowOf(home).nextStartedActivity
        assertEquals(AEWebViewActivity::class.java.name, web.component!!.className)
        val link = web.getStringExtra("aeReportLink")!!
        // The link must start with the app's configured server_url followed by the AE reporting
        // path.
        assertTrue(link.startsWith(home.getString(R.string.server_url) + "reporting/ae?report=ae"))
        // Fetching the link shows that the server built the form with the picked patient and with
        // the signed-in caregiver as reporter.
        val page = URL(link).readText()
        assertTrue(page, page.contains("<th>Patient</th><td>Eva Lind (eva.l)</td>") && page.contains("<th>Reported by</th><td>Dan Okafor</td>"))
    }

    @Test
    fun goingBackRightAfterReportingDoesNotCrash() {
        // An exception on a background thread would not fail the test by itself. The default
        // uncaught handler therefore collects such exceptions into crashes, and the list must be
        // empty at the end.
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            val home = home()
            home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_ae_report
            waitFor { home.findViewById<View>(R.id.report_ae_btn) != null }
            home.findViewById<View>(R.id.patient_id).performClick()
            val list = Robolectric.buildActivity(AePatientListActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
            val rv = list.findViewById<RecyclerView>(R.id.patient_list_rv)
            waitFor { rv.findViewHolderForAdapterPosition(0) != null }
            rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            home.findViewById<View>(R.id.report_ae_btn).performClick()
            waitFor { shadowOf(home).peekNextStartedActivity() != null }
            // Back is pressed as soon as the report activity has been requested, while work
            // started by the click may still be running.
            home.onBackPressed()
            shadowOf(Looper.getMainLooper()).idle()
            // A real sleep, not looper time, gives background threads time to run; the looper is
            // then idled again to run anything they posted.
            Thread.sleep(1500)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(emptyList<Throwable>(), crashes)
        } finally {
            // Restores the previous handler so that later tests in the same JVM do not collect
            // into this list.
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
    }

    @Test
    fun groupsWithoutAeReportingHaveNoTab() {
        val home = Robolectric.buildActivity(HomeActivity::class.java, TestBackend.signIn("carol@clinic.test", "Carol#2024")).setup().get()
        // findItem returns null only when the menu lacks the item, so for this group the tab is
        // absent, not merely hidden.
        assertNull(home.findViewById<BottomNavigationView>(R.id.navigation).menu.findItem(R.id.navigation_ae_report))
    }
}

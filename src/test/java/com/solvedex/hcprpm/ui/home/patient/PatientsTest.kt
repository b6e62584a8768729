/*
 * Robolectric tests of the patients tab and the patient detail it opens, against a local server
 * that TestBackend resets before each test. Helpers wait for nested RecyclerViews to lay out, open
 * the first active patient, and select a detail tab through the pt_tab TabLayout. Other helpers
 * fetch, with the stored token, either an API path or the exact page a WebView was told to load.
 * The tests check list order and badges, the notification-time prompt, each detail tab and the
 * screens it opens, the charts, offline "last updated" labels and the logout of a deactivated
 * account.
 */
package com.solvedex.hcprpm.ui.home.patient

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.CandleStickChart
import com.github.mikephil.charting.charts.LineChart
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.TestBackend
import com.solvedex.hcprpm.TestBackend.waitFor
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.db.TableName
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.ui.eventreport.EventReportActivity
import com.solvedex.hcprpm.ui.home.HomeActivity
import com.solvedex.hcprpm.ui.home.patient.detail.vitals.bigraph.BIChartActivity
import com.solvedex.hcprpm.ui.home.patient.detail.vitals.chart.VitalChartActivity
import com.solvedex.hcprpm.ui.login.LoginActivity
import com.solvedex.hcprpm.ui.titrationevent.TitrationEventActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.LocalDate
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class PatientsTest {

    @Before
    fun setUp() = TestBackend.fresh()

    /** Signs in (as Carol unless told) and opens the screen the login starts. */
    private fun home(email: String = "carol@clinic.test", password: String = "Carol#2024"): HomeActivity {
        // Running setup on the built activity leaves it resumed, and its first loads have started.
        return Robolectric.buildActivity(HomeActivity::class.java, TestBackend.signIn(email, password)).setup().get()
    }

    /** Rows of a nested list: section i of the outer list, its inner list laid out. */
    private fun rows(outer: RecyclerView, inner: Int, i: Int): RecyclerView {
        // The outer list shows one section per child. The method waits for the adapter to be set
        // and for section i to be laid out, then for the inner list to show at least one row.
        waitFor { outer.adapter != null && outer.childCount > i }
        return outer.getChildAt(i).findViewById<RecyclerView>(inner).also { rv -> waitFor { rv.childCount > 0 } }
    }

    private fun patients(home: HomeActivity) = home.findViewById<RecyclerView>(R.id.patients_list).also { waitFor { it.adapter != null } }

    /** Opens Alice (high risk, first active row) and shows the given tab. */
    private fun detail(home: HomeActivity, tab: Int): View {
        // Dismisses any dialog left after sign-in, such as the notification-time prompt, before
        // the list is tapped.
        ShadowDialog.getLatestDialog()?.dismiss()
        // Row 0 of section 0 is the first, highest-risk active patient.
        rows(patients(home), R.id.medicine_child_rv, 0).getChildAt(0).performClick()
        // The detail is a fragment tagged PATIENT-DETAIL; its view must exist before pt_tab and
        // pt_pager can be found.
        waitFor { home.supportFragmentManager.findFragmentByTag("PATIENT-DETAIL")?.view != null }
        home.findViewById<TabLayout>(R.id.pt_tab).getTabAt(tab)!!.select()
        // Idling the looper lets the pager create the page of the selected tab.
        shadowOf(Looper.getMainLooper()).idle()
        return home.findViewById(R.id.pt_pager)
    }

    private fun get(path: String): String {
        val c = URL("http://127.0.0.1:8089/v2/$path").openConnection() as HttpURLConnection
        // The stored token is sent unchanged as the Authorization header.
        c.setRequestProperty("Authorization", HcpPreferences.token)
        return c.inputStream.readBytes().toString(Charsets.UTF_8)
    }

    /** The page the WebView was asked to load, fetched from the stand-in with the same headers. */
    private fun page(web: ShadowWebView): String {
        val c = URL(web.lastLoadedUrl).openConnection() as HttpURLConnection
        // Copies the headers the app gave the WebView, Authorization included, so the server
        // answers as it did for the app.
        web.lastAdditionalHttpHeaders.forEach { (k, v) -> c.setRequestProperty(k, v) }
        return c.inputStream.readBytes().toString(Charsets.UTF_8)
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    @Test
    fun listIsSortedByRiskWithBadgesAndOnlyActivePatientsOpen() {
        val home = home()
        val list = patients(home)
        val active = rows(list, R.id.medicine_child_rv, 0)
        // Section 0 lists the two active patients in risk order.
        assertEquals(listOf("Alice Brown", "Ben Carter"), (0 until active.childCount).map { text(active.getChildAt(it), R.id.patientName) })
        assertEquals("1", text(active.getChildAt(0), R.id.adverseEventCount))
        assertEquals("1", text(active.getChildAt(0), R.id.titrationEventCount))
        // A patient with no adverse events hides the count badge rather than showing 0.
        assertEquals(View.GONE, active.getChildAt(1).findViewById<View>(R.id.adverseEventCount).visibility)
        assertEquals(1, home.findViewById<BottomNavigationView>(R.id.navigation).getBadge(R.id.navigation_patient)!!.number)
        ShadowDialog.getLatestDialog()?.dismiss()
        // Section 1 holds a patient who is not active; tapping it must not open a detail.
        val pending = rows(list, R.id.medicine_child_rv, 1)
        assertEquals("Chloe Diaz", text(pending.getChildAt(0), R.id.patientName))
        pending.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, home.supportFragmentManager.findFragmentByTag("PATIENT-DETAIL"))
        active.getChildAt(0).performClick()
        waitFor { home.supportFragmentManager.findFragmentByTag("PATIENT-DETAIL")?.view != null }
        // Opening a patient stores its id in HcpPreferences.currentUserId, which the chart tests
        // below set by hand.
        assertEquals("p1", HcpPreferences.currentUserId)
        // This account's detail has five tabs, while the test for the other account expects three.
        assertEquals(5, home.findViewById<TabLayout>(R.id.pt_tab).tabCount)
    }

    @Test
    fun skippingTheNotificationTimePromptIsStoredForTheCaregiver() {
        home()
        // The prompt opens after sign-in without any tap.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.skipBtn).performClick()
        // The skip is saved on the server, so the caregiver record is polled until the flag reads
        // true; the local flag is then checked.
        waitFor { get("caregivers/cg1").contains("\"isSkippedByClinician\":true") }
        assertTrue(HcpPreferences.isSetByClinician)
    }

    @Test
    fun eventsTabOpensTitrationAndEventReports() {
        val home = home()
        val pager = detail(home, 0)
        val list = pager.findViewById<RecyclerView>(R.id.patients_event_list)
        val titrations = rows(list, R.id.events_child_rv, 0)
        // Section 0 is titled action_needed and holds titration events; section 1 holds event
        // reports.
        assertEquals(home.getString(R.string.action_needed), text(list.getChildAt(0), R.id.events_section_title))
        titrations.getChildAt(0).findViewById<View>(R.id.parentView).performClick()
        var next = shadowOf(home).nextStartedActivity
        assertEquals(TitrationEventActivity::class.java.name, next.component!!.className)
        // EVENT-ITEM-ID carries the tapped event's id to the activity that opens.
        assertEquals("t1", next.getStringExtra("EVENT-ITEM-ID"))
        rows(list, R.id.events_child_rv, 1).getChildAt(0).findViewById<View>(R.id.parentView).performClick()
        next = shadowOf(home).nextStartedActivity
        assertEquals(EventReportActivity::class.java.name, next.component!!.className)
        assertEquals("r1", next.getStringExtra("EVENT-ITEM-ID"))
    }

    /**
     * The h2000dp qualifier gives a screen tall enough that section 1 of the vitals list is also
     * laid out as a child.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    fun vitalsTabShowsTheOverviewAndACardOpensItsChart() {
        val home = home()
        val list = detail(home, 1).findViewById<RecyclerView>(R.id.patients_vitals_list)
        val cards = rows(list, R.id.vitals_child_rv, 0)
        assertEquals("Resting HR", text(cards.getChildAt(0), R.id.vital_name))
        assertEquals("79", text(cards.getChildAt(0), R.id.vital_value))
        val episodic = rows(list, R.id.vitals_child_rv, 1)
        // the clinic's units are US: kg shown as lb
        assertEquals("187.9 lb", (0 until episodic.childCount).map { episodic.getChildAt(it) }.first { text(it, R.id.vital_name) == "Weight" }
            .let { text(it, R.id.vital_value) + " " + text(it, R.id.vital_unit_type) })
        cards.getChildAt(0).findViewById<View>(R.id.cardView).performClick()
        val next = shadowOf(home).nextStartedActivity
        assertEquals(VitalChartActivity::class.java.name, next.component!!.className)
        // VITAL_TYPE tells the chart activity which vital to draw.
        assertEquals("HEART_RATE", next.getStringExtra("VITAL_TYPE"))
    }

    @Test
    fun nvsDetailHasThreeTabsAndTheBiovitalsCardOpensItsGraph() {
        val home = home("dan@nvs.test", "Dan#2024")
        val cards = rows(detail(home, 1).findViewById(R.id.patients_vitals_list), R.id.vitals_child_rv, 0)
        assertEquals(3, home.findViewById<TabLayout>(R.id.pt_tab).tabCount)
        val bi = (0 until cards.childCount).map { cards.getChildAt(it) }.first { text(it, R.id.vital_name) == "Biovitals Index" }
        bi.findViewById<View>(R.id.cardView).performClick()
        val next = shadowOf(home).nextStartedActivity
        assertEquals(BIChartActivity::class.java.name, next.component!!.className)
        // The graph is loaded in a WebView; fetching its last loaded url with the same headers
        // gives the rendered page.
        val graph = page(shadowOf(Robolectric.buildActivity(BIChartActivity::class.java, next).setup().get().findViewById<WebView>(R.id.webview)))
        // Dev Patel's index today (00:00), not yesterday's
        assertTrue(graph, graph.contains("Dev Patel") && graph.contains("<td>00:00</td><td>55</td>") && !graph.contains("<td>52</td>"))
    }

    @Test
    fun dailyChecksTabLoadsTheMonthPlotAndStepsBack() {
        val page = detail(home(), 3)
        val web = shadowOf(page.findViewById<WebView>(R.id.webView))
        val month = web.lastLoadedUrl
        // The month view starts from the first day of the current month.
        assertTrue(month, month.contains("v2/patients/p1/dailyChecks/plot?from_date=" + LocalDate.now().withDayOfMonth(1)))
        // The WebView request carries the stored token as its Authorization header.
        assertEquals(HcpPreferences.token, web.lastAdditionalHttpHeaders["Authorization"])
        // Today's row: the date followed by four answer cells.
        val today = "<td>${LocalDate.now()}</td><td>Yes</td><td>Yes</td><td>No</td><td>Yes</td>"
        assertTrue(page(web).contains(today))
        // btn_left steps back one month, so the url's from_date moves back and today's row leaves
        // the page.
        page.findViewById<View>(R.id.btn_left).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(web.lastLoadedUrl.contains("from_date=" + LocalDate.now().withDayOfMonth(1).minusMonths(1)))
        assertFalse(page(web).contains(today))
    }

    /**
     * EVENT_OCCURRED_TIME is the date in ISO form, or null when no event date is given.
     */
    private fun chart(type: String, day: LocalDate? = null) = Robolectric.buildActivity(VitalChartActivity::class.java,
        Intent().putExtra("VITAL_TYPE", type).putExtra("EVENT_OCCURRED_TIME", day?.toString())).setup().get()

    @Test
    fun heartRateChartAveragesTheMonthAndTheDay() {
        home()
        // Set directly, as opening the detail would, because the chart is built without going
        // through the patients list.
        HcpPreferences.currentUserId = "p1"
        val chart = chart("HEART_RATE")
        val heading = chart.findViewById<TextView>(R.id.heading_1)
        waitFor { heading.text.startsWith("Average Heartbeat rate = ") }
        // btn_day switches the chart to today's hourly candles.
        chart.findViewById<View>(R.id.btn_day).performClick()
        val candles = chart.findViewById<CandleStickChart>(R.id.candle_chart)
        // today's only reading is at 00:00: the first hourly candle
        waitFor { heading.text == "Average Heartbeat rate = 76 bpm" && candles.data?.dataSets?.get(0)?.values?.get(0)?.high == 76f }
    }

    @Test
    fun labChartDrawsTheReportsOfTheEventMonthWithoutAverage() {
        home()
        HcpPreferences.currentUserId = "p1"
        // An event date 20 days back picks the month of that date.
        val chart = chart("SODIUM", LocalDate.now().minusDays(20))
        val line = chart.findViewById<LineChart>(R.id.line_chart)
        waitFor { line.data?.dataSets?.get(0)?.values?.any { it.y == 137f } == true }
        // Lab charts hide the average heading.
        assertEquals(View.GONE, chart.findViewById<View>(R.id.heading_container).visibility)
    }

    @Test
    fun profileTabShowsMedicalHistory() {
        val home = home()
        val list = detail(home, 4).findViewById<RecyclerView>(R.id.profile_elv)
        // The profile list shows three group rows; tapping row 1 must expand it to show its child
        // values.
        waitFor { list.childCount == 3 }
        list.getChildAt(1).performClick()
        waitFor { (0 until list.childCount).any { list.getChildAt(it).findViewById<TextView>(R.id.child_tv_value)?.text == "III" } }
    }

    @Test
    fun offlineTabsGiveTheDateOfAnUpdateMadeBeforeToday() {
        val home = home()
        detail(home, 0)
        val tabs = home.findViewById<TabLayout>(R.id.pt_tab)
        val pages = home.supportFragmentManager.findFragmentByTag("PATIENT-DETAIL")!!.childFragmentManager
        // Pager pages are found by the tag FragmentPagerAdapter gives them: android:switcher, then
        // the pager id, then the position.
        val label = { tab: Int -> pages.findFragmentByTag("android:switcher:${R.id.pt_pager}:$tab")?.view?.findViewById<TextView>(R.id.last_updated_time)?.text?.toString() }
        // Tab 3 (daily checks) is left out because it shows no such label.
        val tabsWithLabel = listOf(0, 1, 2, 4)
        // Each tab first has to show a "Today" label from a fresh fetch, which also stores its
        // rows in the cache tables.
        tabsWithLabel.forEach { tab -> tabs.getTabAt(tab)!!.select(); waitFor { label(tab)?.startsWith("Last updated: Today, ") == true } }
        // the cached lists were fetched yesterday, and the device is now offline
        val yesterday = System.currentTimeMillis() / 1000 - 86400
        // lastUpdatedTime is backdated straight in SQLite in all four cache tables; the value is
        // in seconds.
        listOf(TableName.USER_EVENTS_LIST, TableName.USER_VITALS_LIST, TableName.USER_MEDICINES_LIST, TableName.PATIENT_PROFILE).forEach {
            HCPDatabase.getAppDataBase(home)!!.openHelper.writableDatabase.execSQL("UPDATE $it SET lastUpdatedTime = ?", arrayOf<Any>(yesterday))
        }
        // A null active network makes the app see the device as offline, so the tabs show the
        // cached rows and their dates.
        shadowOf(home.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // For an update before today, the label shows day, short month and year, then the 12-hour
        // time, built from the same seconds times 1000.
        val shown = "Last updated: " + SimpleDateFormat("dd MMM yyyy, h:mm a", Locale.US).format(Date(yesterday * 1000))
        tabsWithLabel.forEach { tab -> tabs.getTabAt(tab)!!.select(); waitFor { label(tab) == shown } }
    }

    @Test
    fun deactivatedAccountIsLoggedOutFromTheDetail() {
        val home = home()
        // The server treats this token as a deactivated account, so the next detail request must
        // log out.
        HcpPreferences.token = "JWT seed-deactivated-token"
        detail(home, 4)
        waitFor { shadowOf(home).peekNextStartedActivity()?.component?.className == LoginActivity::class.java.name }
        assertFalse(HcpPreferences.isLoggedin)
    }

    @Test
    fun deactivatedAccountOnTheVitalsTabIsLoggedOutAfterLeavingTheDetail() {
        val home = home()
        // The events load first with the valid token, so only the vitals fetch sees the
        // deactivated one.
        rows(detail(home, 0).findViewById(R.id.patients_event_list), R.id.events_child_rv, 0)
        HcpPreferences.token = "JWT seed-deactivated-token"
        home.findViewById<TabLayout>(R.id.pt_tab).getTabAt(1)!!.select()
        waitFor { !HcpPreferences.isLoggedin }
        // the caregiver leaves the detail before the login screen opens
        home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_caregiver_profile
        // Runs 500 ms of main-thread work after the detail is left; the login screen must still be
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(LoginActivity::class.java.name, shadowOf(home).nextStartedActivity?.component?.className)
    }
}

/*
 * Robolectric tests of the screen that lists the events of one report and lets a signed-in
 * clinician close or disregard them, run against the local backend on port 8089. Helpers sign in,
 * open report r1 of patient p1, tick rows and drive the respond dialog. serverEvents reads the
 * report back over HTTP, so tests can check what the server stored and not only what the screen
 * shows. Answers arrive on other threads, so every wait goes through TestBackend.waitFor, which
 * pumps the main looper until the condition holds.
 */
package com.solvedex.hcprpm.ui.eventreport

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.TestBackend
import com.solvedex.hcprpm.TestBackend.waitFor
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.ui.home.HomeActivity
import com.solvedex.hcprpm.ui.home.aereport.AEWebViewActivity
import com.solvedex.hcprpm.ui.titrationevent.BioIndexWebActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EventReportActivityTest {

    @Before
    fun setUp() = TestBackend.fresh()

    /** Signs in, then opens report r1 of patient p1 with the extras the patient's events list passes. */
    private fun report(status: String = "created"): EventReportActivity {
        // Signing in fills HcpPreferences.token, which serverEvents sends as its Authorization
        // header.
        TestBackend.signIn("carol@clinic.test", "Carol#2024")
        val intent = Intent(RuntimeEnvironment.getApplication(), EventReportActivity::class.java).putExtra("EVENT-ITEM-ID", "r1")
            .putExtra("EVENT-PATIENT-ID", "p1").putExtra("EVENT-STATUS", status)
        val a = Robolectric.buildActivity(EventReportActivity::class.java, intent).setup().get()
        // A bound second row shows that at least two events have loaded from the server.
        waitFor { a.findViewById<RecyclerView>(R.id.events_details_rv).findViewHolderForAdapterPosition(1) != null }
        return a
    }

    /**
     * A row exists only once it is bound; !! fails the test when position i is not laid out.
     */
    private fun row(a: Activity, i: Int) =
        a.findViewById<RecyclerView>(R.id.events_details_rv).findViewHolderForAdapterPosition(i)!!.itemView

    /** Ticks the rows, presses respond, answers "adverse event?" (yes for reason 0, else no and the reason's spinner row) and confirms. */
    private fun close(a: EventReportActivity, reason: Int, vararg rows: Int) {
        // Respond starts disabled and becomes enabled only once a row is ticked.
        assertFalse(a.findViewById<View>(R.id.respond_btn).isEnabled)
        rows.forEach { row(a, it).findViewById<CheckBox>(R.id.cbEvent).performClick() }
        assertTrue(a.findViewById<View>(R.id.respond_btn).isEnabled)
        a.findViewById<View>(R.id.respond_btn).performClick()
        // The dialog opened by respond is the latest one Robolectric recorded.
        val d = ShadowDialog.getLatestDialog()
        d.findViewById<RadioButton>(if (reason == 0) R.id.rb_yes else R.id.rb_no).performClick()
        val spinner = d.findViewById<Spinner>(R.id.spinner)
        // Reasons load asynchronously, so the wait for 4 entries makes sure setSelection(reason)
        // picks an existing entry. Position 0 is never used as a reason.
        if (reason > 0) { waitFor { spinner.adapter.count == 4 }; spinner.setSelection(reason) }
        d.findViewById<View>(R.id.confirm_btn).performClick()
    }

    private fun serverEvents(): List<JSONObject> {
        // Reads the same report the screen opened, straight from the backend, with the signed-in
        // token.
        val c = URL("http://127.0.0.1:8089/v2/patients/p1/aggrEventReports/r1").openConnection()
        c.setRequestProperty("Authorization", HcpPreferences.token)
        val evs = JSONObject(c.getInputStream().reader().readText()).getJSONArray("events")
        // Turns the JSONArray into a list so tests can destructure or index it.
        return (0 until evs.length()).map { evs.getJSONObject(it) }
    }

    @Test
    fun closingOneEventWithAReasonStoresItShowsSuccessAndReloads() {
        val a = report()
        // Rows follow the server's order of events, so the first row is Weight gain.
        assertEquals("Weight gain", row(a, 0).findViewById<TextView>(R.id.eventTitle).text)
        // Closes only row 0 with reason 1, leaving the second event open.
        close(a, 1, 0)
        waitFor { ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.information)?.text == a.getString(R.string.event_report_closed_success) }
        // Destructuring needs at least two events. e2 is the untouched one and must still be
        // created.
        val (e1, e2) = serverEvents()
        assertEquals(listOf("resolved", "reviewed", "Reviewed, no action needed", "created"),
            listOf(e1.getString("status"), e1.getString("statusReason"), e1.getString("resolution"), e2.getString("status")))
        // Advances the main looper clock four seconds so delayed work after the success message
        // runs before the reload is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        waitFor { row(a, 0).findViewById<View>(R.id.closerTag).visibility == View.VISIBLE }
        // One event is still open, so the screen stays instead of finishing.
        assertFalse(a.isFinishing)
        // After the reload no row is ticked, so respond is disabled again.
        assertFalse(a.findViewById<View>(R.id.respond_btn).isEnabled)
    }

    @Test
    fun adverseCloseOfAllEventsReportsAnAeAndDoneClosesTheReport() {
        val a = report()
        // Reason 0 answers yes, that the events were adverse, and covers both rows.
        close(a, 0, 0, 1)
        val ae = shadowOf(a).nextStartedActivity
        assertEquals(AeReportActivity::class.java.name, ae.component!!.className)
        val aeC = Robolectric.buildActivity(AeReportActivity::class.java, ae).setup()
        // AeReportActivity starts the web screen only after its own work completes, so the test
        // waits for it.
        waitFor { shadowOf(aeC.get()).peekNextStartedActivity() != null }
        val web = shadowOf(aeC.get()).nextStartedActivity
        assertTrue(aeC.get().isFinishing)
        aeC.pause().stop() // as the system stops a finished screen: it leaves the event bus
        // The AE link must start with the configured server_url.
        assertTrue(web.getStringExtra("aeReportLink")!!.startsWith(a.getString(R.string.server_url) + "reporting/ae?report=ae"))
        // Both events are also resolved on the server.
        assertTrue(serverEvents().all { it.getString("status") == "resolved" })
        val webScreen = Robolectric.buildActivity(AEWebViewActivity::class.java, web).setup().get()
        webScreen.onOptionsItemSelected(RoboMenuItem(R.id.done))
        // Done on the web screen must finish the report screen that started the flow as well.
        assertTrue(webScreen.isFinishing && a.isFinishing)
    }

    @Test
    fun closingEveryOpenEventFinishesWithOk() {
        val a = report()
        close(a, 3, 0, 1)
        // With no open event left, the screen finishes by itself once the server answers.
        waitFor { a.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        // Reason 3 is stored as statusReason other on every event.
        assertTrue(serverEvents().all { it.getString("statusReason") == "other" })
    }

    @Test
    fun answeringNoNeedsAReasonBeforeConfirming() {
        val a = report()
        row(a, 0).findViewById<CheckBox>(R.id.cbEvent).performClick()
        a.findViewById<View>(R.id.respond_btn).performClick()
        val d = ShadowDialog.getLatestDialog()
        d.findViewById<RadioButton>(R.id.rb_no).performClick()
        // Answering no leaves confirm disabled until a reason is picked.
        assertFalse(d.findViewById<View>(R.id.confirm_btn).isEnabled)
    }

    @Test
    fun afterAnAdverseCloseAReasonClosesTheNextEvent() {
        TestBackend.signIn("carol@clinic.test", "Carol#2024")
        val intent = Intent(RuntimeEnvironment.getApplication(), EventReportActivity::class.java).putExtra("EVENT-ITEM-ID", "r1")
            .putExtra("EVENT-PATIENT-ID", "p1").putExtra("EVENT-STATUS", "created")
        val c = Robolectric.buildActivity(EventReportActivity::class.java, intent).setup()
        val a = c.get()
        waitFor { a.findViewById<RecyclerView>(R.id.events_details_rv).findViewHolderForAdapterPosition(1) != null }
        close(a, 0, 0)
        assertEquals(AeReportActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        // Drives the lifecycle as on returning from the AE report screen, so the list can reload;
        // the next line waits for that.
        c.pause().stop().restart().start().resume() // back from the AE report
        waitFor { a.findViewById<RecyclerView>(R.id.events_details_rv).findViewHolderForAdapterPosition(1) != null }
        row(a, 1).findViewById<CheckBox>(R.id.cbEvent).performClick()
        a.findViewById<View>(R.id.respond_btn).performClick()
        val d = ShadowDialog.getLatestDialog()
        val spinner = d.findViewById<Spinner>(R.id.spinner)
        // No yes/no answer is given this time; picking reason 1 alone is expected to close the
        // event.
        waitFor { spinner.adapter.count == 4 }
        spinner.setSelection(1)
        d.findViewById<View>(R.id.confirm_btn).performClick()
        // A close with a reason must not open the AE report again.
        assertNull(shadowOf(a).nextStartedActivity)
        waitFor { ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.information)?.text == a.getString(R.string.event_report_closed_success) }
        // Only the second event is checked here, because the first was resolved by the adverse
        // close.
        assertEquals(listOf("resolved", "reviewed"), serverEvents()[1].let { listOf(it.getString("status"), it.getString("statusReason")) })
    }

    @Test
    fun tappingAnOpenEventDisregardsItWithAReasonThatIsShownAgain() {
        val a = report()
        // Tapping the row itself, not its checkbox, opens the disregard dialog.
        row(a, 0).performClick()
        var d = ShadowDialog.getLatestDialog()
        val spinner = d.findViewById<Spinner>(R.id.spinner)
        // Three entries: position 0 plus the two reasons read at positions 1 and 2.
        waitFor { spinner.adapter.count == 3 }
        assertEquals(listOf("False alarm", "Device issue"), (1..2).map { spinner.adapter.getItem(it).toString() })
        spinner.setSelection(2)
        d.findViewById<EditText>(R.id.comments).setText("sensor loose")
        d.findViewById<View>(R.id.close_btn).performClick()
        // Reopening the same row must bring back the chosen reason and comment.
        row(a, 0).performClick()
        d = ShadowDialog.getLatestDialog()
        assertEquals("Device issue", d.findViewById<Spinner>(R.id.spinner).selectedItem.toString())
        assertEquals("sensor loose", d.findViewById<EditText>(R.id.comments).text.toString())
    }

    /** Taps the nearest clickable ancestor of the text the screen shows. */
    private fun tap(a: Activity, text: String) {
        // Depth-first search in child order, returning the first shown TextView whose text matches
        // exactly.
        fun View.find(): View? = when {
            this is TextView && this.text.toString() == text && isShown -> this
            this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find() }
            else -> null
        }
        waitFor { a.window.decorView.find() != null }
        var v = a.window.decorView.find()!!
        // Climbs to the first ancestor with a click listener. Text with no clickable ancestor
        // reaches the decor view, whose parent is not a View, and the cast fails.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
    }

    @Test
    fun biovitalsIndexTrendOfAnEventLoadsThatEventsPage() {
        // Signs in as a different user; the intent signIn returns starts HomeActivity.
        val home = Robolectric.buildActivity(HomeActivity::class.java, TestBackend.signIn("dan@nvs.test", "Dan#2024")).setup().get()
        tap(home, "Dev Patel")
        tap(home, "1 new event")
        // Home opens the event screen for result, so the test builds it from that recorded intent.
        val a = Robolectric.buildActivity(EventReportActivity::class.java, shadowOf(home).nextStartedActivityForResult.intent).setup().get()
        tap(a, "Biovitals index trend")
        val web = Robolectric.buildActivity(BioIndexWebActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        // Robolectric's WebView renders nothing, so the test fetches the URL it was asked to load
        // and checks the page the backend returns.
        val c = URL(shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl).openConnection()
        c.setRequestProperty("Authorization", HcpPreferences.token)
        val page = c.getInputStream().reader().readText()
        assertTrue(page, page.contains("<h1>Biovitals index drop: Dev Patel</h1>") && page.contains("<th>Biovitals index</th><td>52 </td>"))
    }

    @Test
    fun aResolvedReportCannotBeRespondedTo() {
        // The resolved status in the extra alone is enough to hide respond.
        assertEquals(View.GONE, report("resolved").findViewById<View>(R.id.respond_btn).visibility)
    }

    @Test
    fun respondingOfflineOnlyWarns() {
        val a = report()
        row(a, 0).findViewById<CheckBox>(R.id.cbEvent).performClick()
        // Clearing the active network makes the screen see no connection.
        shadowOf(a.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        a.findViewById<View>(R.id.respond_btn).performClick()
        assertEquals(a.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast())
        // A null latest dialog shows that respond opened no dialog at any point in this test.
        assertNull(ShadowDialog.getLatestDialog())
    }
}

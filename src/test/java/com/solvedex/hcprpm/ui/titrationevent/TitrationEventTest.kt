/*
 * Robolectric tests for the titration recommendation screen reached from a patient's events, run
 * against the local TestBackend server. The titration helper signs in, opens the patient and the
 * recommendation row, and builds the screen that was started for a result. From there the tests
 * titrate, decline one group or all, open the chat, or follow the biovitals index links into web
 * pages. closesWithOk waits out the success dialog and checks RESULT_OK, and event reads the
 * stored event back from the server.
 */
package com.solvedex.hcprpm.ui.titrationevent

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.TestBackend
import com.solvedex.hcprpm.TestBackend.waitFor
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.ui.home.HomeActivity
import com.solvedex.hcprpm.ui.home.patient.detail.vitals.bigraph.BIChartActivity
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
import java.net.HttpURLConnection
import java.net.URL
import java.time.Instant
import java.time.ZoneId

/**
 * A 4000dp-tall screen lets lists lay out rows that a normal height would leave off screen, and
 * find only matches views that are shown.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h4000dp")
class TitrationEventTest {

    @Before
    fun setUp() = TestBackend.fresh()

    /**
     * Depth-first search in child index order that returns the first shown TextView whose exact
     * text matches, or null when none does.
     */
    private fun View.find(text: String): View? = when {
        this is TextView && this.text.toString() == text && isShown -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(text) }
        else -> null
    }

    /** Taps the nearest clickable ancestor of the text shown on the screen or its latest dialog. */
    private fun tap(a: Activity, text: String, root: () -> View = { a.window.decorView }) {
        waitFor { root().find(text) != null }
        var v = root().find(text)!!
        // Climbs from the label to the nearest parent that has a click listener; the text must sit
        // inside one.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
    }

    private fun <T : Activity> build(i: android.content.Intent): T =
        @Suppress("UNCHECKED_CAST") Robolectric.buildActivity(Class.forName(i.component!!.className) as Class<T>, i).setup().get()

    /** Signs in (as Carol unless told), opens the patient from the list and the titration recommendation from the Events tab. */
    private fun titration(email: String = "carol@clinic.test", password: String = "Carol#2024", patient: String = "Alice Brown", rec: String = REC_BB): Pair<HomeActivity, Activity> {
        val home = build<HomeActivity>(TestBackend.signIn(email, password))
        tap(home, patient)
        tap(home, "Titration recommendation")
        val t = build<Activity>(shadowOf(home).nextStartedActivityForResult.intent)
        // The recommendation text showing means the screen has loaded.
        waitFor { t.window.decorView.find(rec) != null }
        return Pair(home, t)
    }

    /**
     * The path is relative to the patients resource, and the default names the event behind the
     * default recommendation.
     */
    private fun event(path: String = "p1/events/t1"): JsonObject {
        val c = URL("http://127.0.0.1:8089/v2/patients/$path").openConnection() as HttpURLConnection
        c.setRequestProperty("Authorization", HcpPreferences.token)
        return JsonParser.parseString(c.inputStream.readBytes().toString(Charsets.UTF_8)).asJsonObject
    }

    /** Waits out the 3 s success dialog that closes the screen. */
    private fun closesWithOk(a: Activity, message: Int) {
        // Compares against the string resource, so any other dialog text keeps the wait going.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.information)?.text == a.getString(message) }
        waitFor { a.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
    }

    @Test
    fun titrateSubmitsOneChoicePerGroupAndResolvesTheEvent() {
        val t = titration().second
        val titrate = t.findViewById<Button>(R.id.titrate_btn)
        // One choice in only the first group leaves titrate disabled, and a choice in the second
        // group enables it.
        tap(t, REC_BB)
        assertFalse(titrate.isEnabled)
        tap(t, REC_RAAS)
        assertTrue(titrate.isEnabled)
        titrate.performClick()
        // Dismisses the dialog raised by titrate through its close button, after which the success
        // dialog appears.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.close_btn).performClick()
        closesWithOk(t, R.string.titration_completed_success)
        val ev = event()
        // The server marks the event resolved, with a fixed resolution text.
        assertEquals("resolved", ev["status"].asString)
        assertEquals("Titration decisions submitted", ev["resolution"].asString)
    }

    @Test
    fun declineOrChangeOneGroupIsSentWithTheTitration() {
        val t = titration().second
        tap(t, REC_RAAS)
        tap(t, t.getString(R.string.decline_or_change_manually)) // the BB group's manual row comes first
        // The decline-or-change screen is started without a result request, so only its intent is
        // taken.
        val d = build<Activity>(shadowOf(t).nextStartedActivity)
        waitFor { d.window.decorView.find("Carvedilol") != null }
        tap(d, t.getString(R.string.patient_is_stable))
        d.findViewById<View>(R.id.done_btn).performClick()
        assertTrue(d.isFinishing)
        // The manual choice comes back to the titration screen asynchronously and then counts as
        // the first group's choice.
        waitFor { t.findViewById<Button>(R.id.titrate_btn).isEnabled }
        t.findViewById<Button>(R.id.titrate_btn).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.close_btn).performClick()
        closesWithOk(t, R.string.titration_completed_success)
        assertEquals("resolved", event()["status"].asString)
    }

    @Test
    fun declineAllNeedsNotesForOtherAndResolvesTheEvent() {
        val t = titration().second
        t.findViewById<View>(R.id.decline_all_btn).performClick()
        // Decline all is started for a result, and the request is kept so that the result can be
        // handed back.
        val req = shadowOf(t).nextStartedActivityForResult
        val d = build<Activity>(req.intent)
        val submit = d.findViewById<Button>(R.id.submit_btn)
        tap(d, d.getString(R.string.other_reason))
        // Choosing the other reason keeps submit disabled until notes are entered.
        assertFalse(submit.isEnabled)
        d.findViewById<EditText>(R.id.notes_et).setText("Waiting for labs")
        assertTrue(submit.isEnabled)
        submit.performClick()
        closesWithOk(d, R.string.titration_declined_success)
        // The result is delivered by hand, and a RESULT_OK result makes the titration screen
        // finish as well.
        shadowOf(t).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(d).resultIntent)
        assertTrue(t.isFinishing)
        val ev = event()
        assertEquals("declined", ev["acceptanceStatus"].asString)
        // The resolution is the fixed prefix followed by the notes.
        assertEquals("All recommendations declined: Waiting for labs", ev["resolution"].asString)
    }

    @Test
    fun messageButtonOpensThePatientsChatByName() {
        val t = titration().second
        shadowOf(t).clickMenuItem(R.id.action_msg)
        // The chat screen receives the patient's name in the PNAME extra.
        assertEquals("Alice Brown", shadowOf(t).nextStartedActivity.getStringExtra("PNAME"))
    }

    @Test
    fun biovitalsIndexRowOpensTheEventsGraphPage() {
        // A second caregiver and patient, whose event has biovitals data.
        val t = titration("dan@nvs.test", "Dan#2024", "Dev Patel", "Increase metoprolol succinate to 50 mg once daily").second
        tap(t, "Relevant vitals")
        tap(t, "Biovitals index")
        val web = build<BioIndexWebActivity>(shadowOf(t).nextStartedActivity).findViewById<android.webkit.WebView>(R.id.webView)
        // the page loads with the token, as the screen's request interceptor sends it
        val c = URL(shadowOf(web).lastLoadedUrl).openConnection() as HttpURLConnection
        c.setRequestProperty("Authorization", HcpPreferences.token)
        val page = c.inputStream.readBytes().toString(Charsets.UTF_8)
        // the event's factors and Dev Patel's index and heart rate of the days before it
        assertTrue(page, page.contains("<th>Biovitals index</th><td>52 </td>") && page.contains("<td>74</td><td>68</td>"))
    }

    @Test
    fun biovitalsIndexDetailsOpenTheIndexGraphFromTheEventsStart() {
        val t = titration("dan@nvs.test", "Dan#2024", "Dev Patel", "Increase metoprolol succinate to 50 mg once daily").second
        tap(t, "Relevant vitals")
        tap(t, "Biovitals index")
        val web = build<BioIndexWebActivity>(shadowOf(t).nextStartedActivity)
        // The details menu item opens the index chart screen.
        shadowOf(web).clickMenuItem(R.id.details_menu)
        val chart = shadowOf(build<BIChartActivity>(shadowOf(web).nextStartedActivity).findViewById<WebView>(R.id.webview))
        waitFor { chart.lastLoadedUrl != null }
        val start = event("p4/events/t2")["startTime"].asLong
        // The expected date is the event's start time in epoch seconds, turned into a local date
        // in the device's zone.
        val day = Instant.ofEpochSecond(start).atZone(ZoneId.systemDefault()).toLocalDate()
        // The chart URL ends in the bi-graph path with that date and the same raw start time.
        assertTrue(chart.lastLoadedUrl, chart.lastLoadedUrl.endsWith("/bi-graph?date=$day&displayStartTime=$start"))
        val c = URL(chart.lastLoadedUrl).openConnection() as HttpURLConnection
        // Sends the same headers the WebView loaded the page with, so the request matches what the
        // chart screen sent.
        chart.lastAdditionalHttpHeaders.forEach { (k, v) -> c.setRequestProperty(k, v) }
        val page = c.inputStream.readBytes().toString(Charsets.UTF_8)
        assertTrue(page, page.contains("<h1>Biovitals index $day: Dev Patel</h1>"))
    }

    /**
     * Recommendation texts for the first and second group of the default patient's titration
     * event.
     */
    companion object {
        const val REC_BB = "Increase carvedilol to 12.5 mg twice daily"
        const val REC_RAAS = "Switch lisinopril to sacubitril/valsartan 24/26 mg twice daily"
    }
}

/*
 * Robolectric tests that drive a patient's medications tab against the local TestBackend server.
 * Each test signs in through medsTab, opens the patient and the tab, and then clicks through the
 * add, adjust and discontinue screens. Screens that the app starts are only recorded by
 * Robolectric, so opened builds them from their intent, and pick walks a chain of picker screens
 * and hands each result back by hand. The done field lets successive dialogOk calls each press a
 * dialog not pressed before. Outcomes are checked by reading the patient's medicines straight from
 * the server with medicine.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.medications

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.tabs.TabLayout
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.TestBackend
import com.solvedex.hcprpm.TestBackend.waitFor
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.ui.home.HomeActivity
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
import org.robolectric.shadows.ShadowToast
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL

/**
 * A 4000dp-tall screen lets lists lay out rows that a normal height would leave off screen, and
 * find only matches views that are shown.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h4000dp")
class MedicationsTest {

    /**
     * Tests such as the discontinue test change server data, so each test starts from a freshly
     * seeded backend.
     */
    @Before
    fun setUp() = TestBackend.fresh()

    /**
     * Depth-first search in child index order that returns the first shown TextView whose text
     * equals the string exactly; hidden views, such as those in an unselected tab, never match,
     * and the result is null when nothing matches.
     */
    private fun View.find(text: String): View? = when {
        this is TextView && this.text.toString() == text && isShown -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(text) }
        else -> null
    }

    /** Taps the row (nearest clickable ancestor) that shows the text. */
    private fun tap(a: Activity, text: String) {
        // The rows arrive from the server asynchronously, so the test waits until the text appears
        // before it looks the view up.
        waitFor { a.window.decorView.find(text) != null }
        var v = a.window.decorView.find(text)!!
        // Labels usually carry no listener themselves, so the climb goes up through the parents to
        // the row that does; the text must sit inside some clickable view.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
    }

    /** Signs in, opens Alice's detail from the patient list and its Medications tab. */
    private fun medsTab(): HomeActivity {
        // TestBackend.signIn yields the intent that HomeActivity is built with, and setup runs the
        // activity through create, start and resume.
        val home = Robolectric.buildActivity(HomeActivity::class.java, TestBackend.signIn("carol@clinic.test", "Carol#2024")).setup().get()
        tap(home, "Alice Brown")
        waitFor { home.findViewById<TabLayout>(R.id.pt_tab) != null }
        // Index 2 is the third tab, the Medications tab.
        home.findViewById<TabLayout>(R.id.pt_tab).getTabAt(2)!!.select()
        // A medicine row showing means the medication list has loaded.
        waitFor { home.window.decorView.find("Carvedilol") != null }
        // Marks any dialog already up, such as one from loading, as handled, so the first dialogOk
        // waits for a dialog raised later.
        done = ShadowDialog.getLatestDialog()
        return home
    }

    /** Builds the screen that `from` opened. */
    private fun <T : Activity> opened(from: Activity, i: Intent = shadowOf(from).nextStartedActivity): T =
        @Suppress("UNCHECKED_CAST") Robolectric.buildActivity(Class.forName(i.component!!.className) as Class<T>, i).setup().get()

    /** Taps the rows of the picker chain that `from` opened, handing each result back. */
    private fun pick(from: Activity, vararg rows: String) {
        // Popping the request keeps its intent, which receiveResult later needs to match the
        // request.
        val req = shadowOf(from).nextStartedActivityForResult
        val a = opened<Activity>(from, req.intent)
        tap(a, rows[0])
        // The recursion handles the innermost picker first: for Beta blockers, Metoprolol
        // succinate and 50 mg qd, the dosage screen returns to the names screen, the names screen
        // to the classes screen, and the classes screen to the screen that asked.
        if (rows.size > 1) pick(a, *rows.drop(1).toTypedArray())
        // A picker finishes only after it has set its result, and for outer pickers only after
        // their own child's result has come in.
        waitFor { a.isFinishing }
        // Robolectric does not route results between screens built separately, so the result is
        // delivered here as onActivityResult of the screen that asked.
        shadowOf(from).receiveResult(req.intent, shadowOf(a).resultCode, shadowOf(a).resultIntent)
    }

    /**
     * The last dialog pressed by dialogOk, or the dialog that was already showing when medsTab
     * returned.
     */
    private var done: android.app.Dialog? = null

    /** Presses the positive button of a dialog not handled yet and returns its message. */
    private fun dialogOk(): String {
        // Waits for a dialog that is showing and differs from the last one handled, so two calls
        // in a row press two separate dialogs.
        waitFor { ShadowDialog.getLatestDialog().let { it != done && it?.isShowing == true } }
        val d = ShadowDialog.getLatestDialog()
        done = d
        // On a null message view, ?.text yields null, and toString then returns the string "null".
        val msg = d.findViewById<TextView>(android.R.id.message)?.text.toString()
        // Handles both the AppCompat and the framework AlertDialog; any other dialog type fails
        // the cast.
        if (d is AlertDialog) d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        else (d as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work that the button click posted to the main looper before the test goes on.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return msg
    }

    /**
     * Reads patient p1's medicines directly from the server with the token the app stored,
     * bypassing the UI.
     */
    private fun medicine(id: String): JsonObject {
        val c = URL("http://127.0.0.1:8089/v2/patients/p1/medicines").openConnection() as HttpURLConnection
        c.setRequestProperty("Authorization", HcpPreferences.token)
        val all = JsonParser.parseString(c.inputStream.readBytes().toString(Charsets.UTF_8)).asJsonObject["medicines"].asJsonArray
        // Matches on either id or dosage, so medicine("50 mg") finds the entry by its dosage;
        // first throws when nothing matches.
        return all.map { it.asJsonObject }.first { it["id"].asString == id || it["dosage"].asString == id }
    }

    @Test
    fun medicationTabListsSections() {
        val root = medsTab().window.decorView
        // Four section headings plus two medicine names that must all be shown at once.
        for (t in listOf("GDMT medication", "Other medication", "Past treatment", "Rejected medication", "Furosemide", "Digoxin"))
            assertTrue(t, root.find(t) != null)
    }

    @Test
    fun addPrescriptionThroughClassNameAndDosagePickers() {
        val home = medsTab()
        home.findViewById<View>(R.id.btn_add_med).performClick()
        val add = opened<Activity>(home)
        add.findViewById<View>(R.id.med_type).performClick()
        pick(add, "Beta blockers", "Metoprolol succinate", "50 mg qd")
        add.findViewById<View>(R.id.btn_add).performClick()
        dialogOk()
        assertTrue(add.isFinishing)
        // The new entry, found by its dosage, must carry gdmtMedication g2, the class picked in
        // the chain.
        assertEquals("g2", medicine("50 mg")["gdmtMedication"].asJsonObject["id"].asString)
    }

    @Test
    fun addedPrescriptionKeepsItsClassWhenThePickersAreRebuilt() {
        // Returns the controller rather than the activity, so the screens can be recreated.
        @Suppress("UNCHECKED_CAST")
        fun build(i: Intent) = Robolectric.buildActivity(Class.forName(i.component!!.className) as Class<Activity>, i).setup()
        val home = medsTab()
        home.findViewById<View>(R.id.btn_add_med).performClick()
        val add = build(shadowOf(home).nextStartedActivity)
        add.get().findViewById<View>(R.id.med_type).performClick()
        val toClasses = shadowOf(add.get()).nextStartedActivityForResult
        val classes = build(toClasses.intent)
        tap(classes.get(), "Beta blockers")
        val toNames = shadowOf(classes.get()).nextStartedActivityForResult
        val names = build(toNames.intent)
        tap(names.get(), "Metoprolol succinate")
        val toDosage = shadowOf(names.get()).nextStartedActivityForResult
        // the device turns while the dosage list is open: the screens below it are rebuilt
        for (below in listOf(add, classes, names)) below.recreate()
        val dosage = opened<Activity>(names.get(), toDosage.intent)
        tap(dosage, "50 mg qd")
        // pick cannot span the recreation, so the results are handed back by hand, innermost
        // first, the same way pick does it.
        shadowOf(names.get()).receiveResult(toDosage.intent, shadowOf(dosage).resultCode, shadowOf(dosage).resultIntent)
        shadowOf(classes.get()).receiveResult(toNames.intent, shadowOf(names.get()).resultCode, shadowOf(names.get()).resultIntent)
        shadowOf(add.get()).receiveResult(toClasses.intent, shadowOf(classes.get()).resultCode, shadowOf(classes.get()).resultIntent)
        add.get().findViewById<View>(R.id.btn_add).performClick()
        dialogOk()
        assertEquals("g2", medicine("50 mg")["gdmtMedication"].asJsonObject["id"].asString)
    }

    @Test
    fun addChecksTheFormBeforeSending() {
        val home = medsTab()
        home.findViewById<View>(R.id.btn_add_med).performClick()
        val add = opened<Activity>(home)
        add.findViewById<View>(R.id.btn_add).performClick()
        // With an empty form the type check comes first.
        assertEquals("Please select medication type", dialogOk())
        add.findViewById<View>(R.id.med_type).performClick()
        // Other is a chain of a single picker.
        pick(add, "Other")
        add.findViewById<EditText>(R.id.med_name_other).setText("Aspirin")
        add.findViewById<View>(R.id.btn_add).performClick()
        // Once a name is entered, the missing dosage is the next thing reported, and the screen
        // stays open.
        assertEquals("Please enter medication dosage", dialogOk())
        assertFalse(add.isFinishing)
    }

    @Test
    fun switchingToOtherAfterARegularClassAsksForAFrequency() {
        val home = medsTab()
        home.findViewById<View>(R.id.btn_add_med).performClick()
        val add = opened<Activity>(home)
        add.findViewById<View>(R.id.med_type).performClick()
        pick(add, "Beta blockers", "Metoprolol succinate", "50 mg qd")
        add.findViewById<View>(R.id.med_type).performClick()
        pick(add, "Other")
        add.findViewById<EditText>(R.id.med_name_other).setText("Aspirin")
        add.findViewById<EditText>(R.id.dosage).setText("75")
        add.findViewById<View>(R.id.btn_add).performClick()
        // A frequency that came with the earlier regular pick does not carry over once the type is
        // switched to Other.
        assertEquals("Please select medication frequency", dialogOk())
        assertFalse(add.isFinishing)
    }

    @Test
    fun adjustedDoseWithOnlyAnEndDateAsksForAStartDate() {
        val home = medsTab()
        tap(home, "Carvedilol")
        val adj = opened<Activity>(home)
        adj.findViewById<View>(R.id.med_dosage).performClick()
        // Picks a new dose for the existing medicine.
        pick(adj, "12.5 mg bid")
        // Opens the end-date dialog, which the next dialogOk accepts with its preset value, so
        // only the end date is set.
        adj.findViewById<View>(R.id.med_end).performClick()
        dialogOk()
        adj.findViewById<View>(R.id.btn_save).performClick()
        assertEquals("Please select start date", dialogOk())
    }

    @Test
    fun adjustedDoseNeedsANewStartDateAndIsStored() {
        val home = medsTab()
        tap(home, "Carvedilol")
        val adj = opened<Activity>(home)
        adj.findViewById<View>(R.id.med_dosage).performClick()
        pick(adj, "12.5 mg bid")
        adj.findViewById<View>(R.id.btn_save).performClick()
        // A changed dose is not saved without a start date.
        assertEquals("Please select start date", dialogOk())
        adj.findViewById<View>(R.id.med_start).performClick()
        // Accepts the start-date dialog with its preset value, which the final check shows to be
        // today.
        dialogOk()
        adj.findViewById<View>(R.id.btn_save).performClick()
        // Saving raises two dialogs in turn, and both are accepted before the screen finishes.
        dialogOk()
        dialogOk()
        assertTrue(adj.isFinishing)
        assertEquals("12.5 mg", medicine("m1")["dosage"].asString)
        assertEquals(java.time.LocalDate.now().toString(), medicine("m1")["startDate"].asString)
    }

    @Test
    fun discontinueStopsTheMedicineAndALaterEditShowsTheServerError() {
        val home = medsTab()
        tap(home, "Lisinopril")
        // Both screens are built from the same intent, so the second still shows the medicine as
        // active after the first discontinues it.
        val i = shadowOf(home).nextStartedActivity
        val first = opened<Activity>(home, i)
        val second = opened<Activity>(home, i)
        first.findViewById<View>(R.id.btn_discontinue).performClick()
        dialogOk()
        // The discontinue button raises two dialogs, and both are accepted.
        dialogOk()
        assertFalse(medicine("m2")["isActive"].asBoolean)
        second.findViewById<View>(R.id.btn_save).performClick()
        dialogOk()
        // The stale screen's save is rejected by the server, and the server's text is shown as a
        // toast once the response arrives.
        waitFor { ShadowToast.getTextOfLatestToast() == "This medicine is discontinued" }
    }
}

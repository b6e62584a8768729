/*
 * Sends a patient's open event ids to the view model for resolution as an adverse-event report,
 * then hands off to a web view screen for the report itself. On creation it reads the patient,
 * event and event-id-list extras and sends the resolve request immediately. The report button
 * sends the same request again. Both view-model outputs lead to the web view screen, which
 * replaces this one. Token expiry is relayed through EventBus and a forced logout wipes local
 * data, while a sticky patient-selection event can change the patient that enables the button.
 */
package com.solvedex.hcprpm.ui.eventreport

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseActivity
import com.solvedex.hcprpm.databinding.AeReportActivityBinding
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.eventbus.ForcedLogOutEvent
import com.solvedex.hcprpm.eventbus.PatientSelectedEvent
import com.solvedex.hcprpm.eventbus.RefreshTokenEvent
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.model.request.AEReportData
import com.solvedex.hcprpm.model.request.EventCloser
import com.solvedex.hcprpm.ui.home.aereport.AEWebViewActivity
import com.solvedex.hcprpm.ui.login.LoginActivity
import com.solvedex.hcprpm.utils.NothingSelectedSpinnerAdapter
import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AeReportActivity : BaseActivity() {
    private lateinit var binding: AeReportActivityBinding

    private lateinit var aeReportViewModel: AeReportActivityViewmodel
    /**
     * Passed on unchanged to the web view screen as EVENT_BACK; it is 0 when the extra is absent.
     */
    var openEventRemain: Int = 0
    private var patientsID: String = ""
    private var eventID: String = ""
    private var eventlistString: String = ""
    private var selectedPos: Int? = null
    private var adversChecked: Boolean = false
    var idsList: List<String>? = null
        private set
    private var hcpDatabase: HCPDatabase? = null
    var startCalendar = Calendar.getInstance()
    /**
     * Set in onCreate to today's date in yyyy-MM-dd form.
     */
    var dateSelected: String? = null
    var reasonSelected: String = ""
    /**
     * Gates the report button: it starts as the PID extra and is replaced by the name from a
     * patient-selection event, and checkForValidation enables the button only while it is
     * non-empty.
     */
    var selectedPatientId: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.ae_report_activity)
        aeReportViewModel = ViewModelProvider(this).get(AeReportActivityViewmodel::class.java)
        binding.viewModel = aeReportViewModel
        hcpDatabase = HCPDatabase.getAppDataBase(HcpApp.applicationContext())
        // The !! on each string extra means a missing PID, EID or EVENT_IDS extra throws during
        // creation.
        patientsID = intent.getStringExtra("PID")!!
        eventID = intent.getStringExtra("EID")!!
        adversChecked = intent.getBooleanExtra("ADVERSE_CHECK", false)
        eventlistString = intent.getStringExtra("EVENT_IDS")!!
        openEventRemain = intent.getIntExtra("EVENT_BACK", 0)
        // EVENT_IDS carries a JSON array of strings, so an array of two ids becomes a two-element
        // list.
        val idsList = Gson().fromJson(eventlistString, Array<String>::class.java).asList()
        // Locale.US keeps the digits ASCII whatever the device locale, giving a four-digit year,
        // month and day joined by hyphens.
        val currentDate = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            .format(System.currentTimeMillis())
        dateSelected = currentDate
        // The patient name row is shown only for the "NVS" feature group, and any other value
        // hides both views.
        when (HcpPreferences.featureGroup) {
            "NVS" -> {
                findViewById<TextView>(R.id.patient_name_h).visibility = View.VISIBLE
                findViewById<TextView>(R.id.patient_name).visibility = View.VISIBLE

            }
            else -> {
                findViewById<TextView>(R.id.patient_name_h).visibility = View.GONE
                findViewById<TextView>(R.id.patient_name).visibility = View.GONE
            }
        }
        selectedPatientId=patientsID
        // The request goes out once on creation without user action, with empty first two fields
        // and report data of "-" plus the creation date.
        val closer = EventCloser("", "", idsList, true, AEReportData("-", currentDate))
        aeReportViewModel.resolveEventreport(patientsID, eventID, closer)

        findViewById<TextView>(R.id.patient_id).setOnClickListener {
        }
        aeReportViewModel.tokenExpired.observe(this) {
            EventBus.getDefault().postSticky(RefreshTokenEvent(true))
        }
        findViewById<TextView>(R.id.report_ae_btn).setOnClickListener {
            // A retry rebuilds the request from the same list and creation-time date, so a screen
            // left open past midnight still sends the earlier date.
            val closer = EventCloser("", "", idsList, true, AEReportData("-", currentDate))
            aeReportViewModel.resolveEventreport(patientsID, eventID, closer)

        }
        // Both outputs go through launchWebScreen, which ignores null or empty links, so the first
        // non-empty link opens the web view and finishes this screen.
        aeReportViewModel.updateSuccessEvent.observe(this) {
            launchWebScreen(it)
        }
        aeReportViewModel.reportingLink.observe(this) {
            launchWebScreen(it)
        }
        aeReportViewModel.onForcedLogOut.observe(this) {
            clearAppData(true)
        }
    }

    /**
     * Fills the reason spinner with the given strings behind a placeholder row supplied by
     * NothingSelectedSpinnerAdapter, and records the chosen reason text.
     */
    private fun loadConfigList(configsList: List<String>) {
        val adapter: ArrayAdapter<String> = ArrayAdapter<String>(
            this,
            android.R.layout.simple_spinner_item,
            configsList
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<Spinner>(R.id.reason_for_ae).adapter = NothingSelectedSpinnerAdapter(
            adapter,
            R.layout.spinner_unselected_row,
            this
        )
        findViewById<Spinner>(R.id.reason_for_ae)?.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {

                    // Reads the spinner's own selection rather than the position argument.
                    selectedPos = findViewById<Spinner>(R.id.reason_for_ae).selectedItemPosition
                    // Position 0 is the "nothing selected" placeholder row
                    if (selectedPos != 0) {

                        reasonSelected = findViewById<Spinner>(R.id.reason_for_ae).selectedItem.toString()
                        checkForValidation()
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
    }

    /**
     * Finishing after startActivity removes this screen from the back stack, so back navigation
     * from the web view does not return here.
     */
    private fun launchWebScreen(link: String?) {
        if (!link.isNullOrEmpty()) {
            val intent = Intent(this, AEWebViewActivity::class.java)
            intent.putExtra("aeReportLink", link)
            intent.putExtra("EVENT_BACK", openEventRemain)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Posting the logout event as sticky lets subscribers that register later still receive it
     * before preferences and all database tables are wiped.
     */
    private fun clearAppData(fromLogOutEvent: Boolean) {
        if (fromLogOutEvent) {
            EventBus.getDefault().postSticky(ForcedLogOutEvent(true));
        }
        // Keep the FCM token across the preference wipe
        val fcmToken = HcpPreferences.fcmToken
        HcpPreferences.clear()
        hcpDatabase?.clearAllTables()
        // Runs after 500 ms on the current thread's looper, writing back the FCM token captured
        // before the wipe and then opening login.
        Handler().postDelayed(Runnable {
            HcpPreferences.fcmToken = fcmToken
            startActivity(Intent(this, LoginActivity::class.java))
        }, 500)
    }

    override fun onStart() {
        super.onStart()
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The button is re-evaluated each time the screen becomes visible.
        checkForValidation()
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * Being sticky, an event posted before registration is still delivered. The handler reads the
     * current sticky event, and removes it only when patientName is non-empty, so it is not
     * delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onPatientSelectedEvent(patientSelectedEvent: PatientSelectedEvent) {
        val patientEvent = EventBus.getDefault().getStickyEvent(PatientSelectedEvent::class.java)
        if(patientEvent.patientName.isNotEmpty()){
            findViewById<TextView>(R.id.patient_id).text = patientEvent.patientName
            selectedPatientId=patientEvent.patientName
            findViewById<TextView>(R.id.patient_name).text = patientEvent.name
            EventBus.getDefault().removeStickyEvent(PatientSelectedEvent::class.java)
            checkForValidation()
        }
    }

    private fun checkForValidation() {
        // Only the patient value gates the button; the reason selection does not.
        findViewById<TextView>(R.id.report_ae_btn).isEnabled = selectedPatientId.isNotEmpty()
    }

    private fun resetDataFields() {
        // After this, the next checkForValidation disables the report button.
        selectedPatientId = ""


    }
}

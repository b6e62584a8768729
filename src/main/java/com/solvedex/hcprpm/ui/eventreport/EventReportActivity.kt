/*
 * Shows the details of the events for one patient and lets the user close or annotate the events
 * that are still open. onCreate reads the event id, patient id and status from the intent,
 * attaches the view model observers and requests the details. Each response fills two lists:
 * medication and medical history cards through loadData, and one row per event through
 * loadEventReportData. Checking rows fills selectedCountList, which drives the respond button text
 * and is what the close dialog sends. The config response fills the reason spinners of both
 * dialogs, and a successful close shows a timed dialog that then either finishes the screen or
 * reloads it.
 */
package com.solvedex.hcprpm.ui.eventreport

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseActivity
import com.solvedex.hcprpm.databinding.ActivityEventReportBinding
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.eventbus.ForcedLogOutEvent
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.model.request.AEReportData
import com.solvedex.hcprpm.model.request.EventAnnotation
import com.solvedex.hcprpm.model.request.EventCloser
import com.solvedex.hcprpm.model.response.CMedication
import com.solvedex.hcprpm.model.response.ConfigObj
import com.solvedex.hcprpm.model.response.ECAD
import com.solvedex.hcprpm.model.response.EventReportDetailsResponseObj
import com.solvedex.hcprpm.model.response.Event
import com.solvedex.hcprpm.ui.login.LoginActivity
import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels.EventActionItem
import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels.EventCategoryItem
import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels.TitrationOption
import com.solvedex.hcprpm.utils.NothingSelectedSpinnerAdapter
import com.solvedex.hcprpm.utils.Utility

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.activity_event_report.*

import ly.count.android.sdk.Countly

import com.solvedex.hcprpm.eventbus.RefreshTokenEvent
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId

class EventReportActivity : BaseActivity() {

    /**
     * Holds the most recently created instance. It is set in onCreate and cleared in onDestroy
     * when it still refers to this instance.
     */
    companion object {
        var activity: Activity? = null
    }

    private lateinit var viewModel: EventReportViewModel
    private lateinit var binding: ActivityEventReportBinding
    /**
     * Rebuilt by makeEventDataSet on every details response. It is an empty list for the NVS
     * feature group.
     */
    private var mEventDataList: List<EventCategoryItem>? = null
    private var eventActionViewAdapter: EventActionViewAdapter? = null
    /**
     * Read from the EVENT-ITEM-ID extra. It is sent with every details request, with the resolve
     * request and to AeReportActivity.
     */
    private var eventId: String? = null
    private var patientId: String? = null
    /**
     * When this is "resolved", the respond button is hidden and tapping a row does not open the
     * disregard dialog.
     */
    private var status: String? = null
    private var remarks: String? = null
    private var hcpDatabase: HCPDatabase? = null
    /**
     * Annotations are kept in memory only, with at most one per event id, because the disregard
     * dialog removes an event's old entry before it adds the new one. Within this class only that
     * dialog reads this list.
     */
    private var eventAnnotationsList = ArrayList<EventAnnotation>()
    /**
     * True from onCreate until the first onStop. It stops onResume from sending a second details
     * request right after onCreate has already sent one.
     */
    private var isOnCreateCalled = false
    /**
     * Set from the resolve spinner only when the close dialog is confirmed without the adverse
     * option, and then copied into the EventCloser request.
     */
    private var resolutionReason: String? = null
    private var resolutionReasonCode: String? = null
    /**
     * Reset to false each time the close dialog opens, and set by its yes/no radio group. It
     * chooses between opening AeReportActivity and resolving directly.
     */
    private var adverseChecked = false
    /**
     * Always recomputed from selectedCountList.size in the row callback, so the two do not drift
     * apart there. Some paths reset it to 0 directly.
     */
    private var selectedCount = 0
    /**
     * The number of events whose status is "created" in the latest response. After a successful
     * close, the success timer compares it with selectedCount to decide whether anything is left
     * open.
     */
    var openEventCount = 0
    /**
     * Parallel lists: index i of a reason list pairs with index i of its code list, because
     * updateData appends both in the same loop step. The dialogs shift spinner positions by one,
     * using setSelection(pos + 1) and selectedItemPosition - 1, so position 0 is the unselected
     * row.
     */
    private var resolveReasonsList: ArrayList<String> = ArrayList()
    private var resolveReasonsCodeList: ArrayList<String> = ArrayList()
    private var annotationReasonsList: ArrayList<String> = ArrayList()
    private var annotationReasonsCodeList: ArrayList<String> = ArrayList()
    private var isDataFromEverion = false
    /**
     * Holds the ids of the checked event rows, in the order they were checked. It is sent as a
     * JSON array to AeReportActivity, or inside EventCloser.
     */
    private var selectedCountList = ArrayList<String>()
    var evCloser: EventCloser? = null
    /**
     * Kept so that onDestroy can close a success dialog that is still showing.
     */
    private var successDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding and the view model must exist before anything below uses binding or
        // viewModel, including the observers and the row callbacks.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_event_report)
        viewModel = ViewModelProvider(this).get(EventReportViewModel::class.java)
        binding.viewModel = viewModel
        // Overwrites any earlier instance reference. onDestroy clears it only when it still points
        // to this instance.
        activity = this

        hcpDatabase = HCPDatabase.getAppDataBase(this)

        eventId = intent.getStringExtra("EVENT-ITEM-ID")
        patientId = intent.getStringExtra("EVENT-PATIENT-ID")
        status = intent.getStringExtra("EVENT-STATUS")

        Utility.printLog("EVENT-REPORT", ": $eventId $patientId $status")

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)
        isOnCreateCalled = true
        // Wraps the toolbar title and centers it horizontally, since the default action bar title
        // is switched off above.
        val lp = Toolbar.LayoutParams(
            Toolbar.LayoutParams.WRAP_CONTENT,
            Toolbar.LayoutParams.WRAP_CONTENT
        )
        lp.gravity = Gravity.CENTER_HORIZONTAL
        action_title.layoutParams = lp

        Countly.sharedInstance().recordView("Event Report Details")
        // AIM and MGH show currentUserName, and NVS shows currentName. Any other feature group
        // leaves the title text as the layout sets it.
        when (HcpPreferences.featureGroup) {
            "AIM" -> {
                action_title.text = HcpPreferences.currentUserName
            }
            "MGH" -> {
                action_title.text = HcpPreferences.currentUserName
            }
            "NVS" -> {
                action_title.text = HcpPreferences.currentName
            }
        }
        // Throws when the intent has no EVENT-ITEM-ID extra. Otherwise it stores the id as the
        // current event in preferences.
        HcpPreferences.currentEventId = eventId!!

        // For an open report, the button starts disabled with the default text, because
        // selectedCount is still 0.
        if (status == "resolved") {
            respond_btn.visibility = View.GONE
            HcpPreferences.isEventReportActive = false
        } else {
            respond_btn.visibility = View.VISIBLE
            HcpPreferences.isEventReportActive = true
            updateButtonText()
        }

        if (eventId != null) {
            // The request is sent before the observers are attached. LiveData still delivers the
            // latest value to an observer added while the activity is being started.
            viewModel.getEventReportDetails(patientId, eventId)
        }

        setUpObservers()

        // The first callback gets an event id and opens the annotation dialog unless the report is
        // resolved. The second gets an event id and its checked state, adds or removes it in
        // selectedCountList, and refreshes the button.
        events_details_rv.adapter =
            EventReportAdapter(this, { item, s ->
                if (status != "resolved") {
                    launchDisregardEventDialog(this, s)
                }
            }, { s, b ->
                if (b) {
                    selectedCountList.add(s)
                } else {
                    // remove takes out a single matching id, and the count is read back from the
                    // list size, so the button always reflects the list.
                    selectedCountList.remove(s)
                }
                selectedCount = selectedCountList.size
                updateButtonText()
            })

        back_iv.setOnClickListener {
            // Back returns RESULT_CANCELED. RESULT_OK is only set when a successful close leaves
            // no open events.
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        respond_btn.setOnClickListener {
            // The connection is checked before the dialog opens, and checked again when the dialog
            // is confirmed.
            if (!Utility.isInternetConnected(this)) {
                Utility.showErrorToast(this, getString(R.string.no_internet_connection))
            } else {
                launchCloseEventDialogNew(this@EventReportActivity, false)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // On the first resume after onCreate, nothing is done here. On later resumes, for example
        // after returning from AeReportActivity, the selection is cleared and the details are
        // fetched again.
        if (!isOnCreateCalled) {

            selectedCountList.clear()
            selectedCount = 0
            updateButtonText()

            if (eventId != null) {
                viewModel.getEventReportDetails(patientId, eventId)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Marks that the next onResume comes after the screen was hidden, so it must reload.
        isOnCreateCalled = false
    }

    override fun onDestroy() {
        // Closing the dialog here also removes its pending timer, so the follow-up runs only in
        // the instance that is still alive.
        successDialog?.dismiss()
        super.onDestroy()
        if (activity === this) {
            activity = null
        }
    }

    /**
     * Examples: 0 selected gives a disabled button with text_respond_to_event. 1 selected gives
     * text_respond_to_ + " 1 " + text_selected_event. 3 selected gives text_respond_to_ + " 3 " +
     * text_selected_events.
     */
    private fun updateButtonText() {
        if (selectedCount == 0) {
            respond_btn.isEnabled = false
            respond_btn.text = getString(R.string.text_respond_to_event)
        } else {
            respond_btn.isEnabled = true
            if (selectedCount > 1) {
                respond_btn.text = getString(R.string.text_respond_to_) + " " +
                        selectedCount + " " + getString(R.string.text_selected_events)
            } else {
                respond_btn.text = getString(R.string.text_respond_to_) + " " +
                        selectedCount + " " + getString(R.string.text_selected_event)
            }
        }
    }

    private fun setUpObservers() {
        // The update success value is ignored, and any emission shows the success dialog.
        viewModel.updateSuccessMessage.observe(this, Observer {
            showSuccessDialog()
        })
        // Both views are built from the same response. loadData replaces the card adapter, and
        // loadEventReportData sends a fresh row list to the existing row adapter.
        viewModel.eventResponseObj.observe(this, Observer {
            loadData(it)
            loadEventReportData(it)
        })
        viewModel.configResponse.observe(this, Observer {
            updateData(it)
        })
        // Only a true value logs the user out. A false value is ignored.
        viewModel.onForcedLogOut.observe(this, Observer {
            if (it) {
                clearAppData(true)
            }
        })
        // Any emission, whatever its value, posts a sticky RefreshTokenEvent for subscribers to
        // act on.
        viewModel.tokenExpired.observe(this, Observer { EventBus.getDefault().postSticky(RefreshTokenEvent(true)) })
    }

    /**
     * The sticky post lets subscribers that register later still receive the logout. The FCM token
     * is read before the preferences are cleared and written back inside the delayed block, so it
     * survives the wipe.
     */
    private fun clearAppData(fromEventBus: Boolean) {
        if (fromEventBus) {
            val event = ForcedLogOutEvent(true)
            EventBus.getDefault().postSticky(event)
        }
        val fcmToken = HcpPreferences.fcmToken
        HcpPreferences.clear()
        hcpDatabase?.clearAllTables()
        // After 500 ms, it finishes every activity in this task and starts LoginActivity.
        Handler().postDelayed({
            HcpPreferences.fcmToken = fcmToken
            finishAffinity()
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
        }, 500)
    }

    /**
     * Appends to the reason and code lists, and nothing in this class clears them. A null reason
     * list, a null entry, or a null reason or code throws through the !! operators.
     */
    private fun updateData(it: ConfigObj) {
        for (i in it.eventReportResolveReasons?.indices!!) {
            val reason = it.eventReportResolveReasons!![i].reason
            resolveReasonsList.add(reason!!)
            val code = it.eventReportResolveReasons!![i].code
            resolveReasonsCodeList.add(code!!)
        }
        for (i in it.eventAnnotationReasons?.indices!!) {
            val reason = it.eventAnnotationReasons!![i].reason
            annotationReasonsList.add(reason!!)
            val code = it.eventAnnotationReasons!![i].code
            annotationReasonsCodeList.add(code!!)
        }
    }

    /**
     * The dialog cannot be cancelled by the user. A 3-second timer closes it and then decides what
     * happens next.
     */
    private fun showSuccessDialog() {
        val builder: AlertDialog.Builder =
            AlertDialog.Builder(this, R.style.MyDialogTheme)
        val dialogView: View =
            LayoutInflater.from(this).inflate(R.layout.layout_success_dialog, null)

        val textMessage = dialogView.findViewById<TextView>(R.id.information)
        textMessage.text = getString(R.string.event_report_closed_success)
        builder.setView(dialogView)

        val alertDialog: AlertDialog = builder.create()
        successDialog = alertDialog
        alertDialog.setCancelable(false)
        alertDialog.show()
        val handler = Handler()

        // The runnable acts only while the dialog is still showing. If openEventCount -
        // selectedCount is 0 (for example 3 open and 3 closed), it returns RESULT_OK and finishes.
        // If it is 3 open and 1 closed, it clears the selection and reloads the details.
        val timer: Runnable = Runnable {
            if (alertDialog.isShowing) {
                alertDialog.dismiss()

                if (openEventCount - selectedCount == 0) {
                    val intent = Intent()
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else {
                    selectedCount = 0
                    selectedCountList.removeAll(selectedCountList)

                    updateButtonText()

                    if (eventId != null) {
                        viewModel.getEventReportDetails(patientId, eventId)
                    }
                }
            }
        }
        // Any dismissal, including the one in onDestroy, removes the pending timer. That way the
        // follow-up cannot run after the dialog is gone.
        alertDialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface?) {
                handler.removeCallbacks(timer)
            }
        })
        handler.postDelayed(timer, 3000)
    }

    private fun loadData(it: EventReportDetailsResponseObj) {
        // Cards and adapter are replaced as a whole on each response, so no earlier card state is
        // carried over.
        mEventDataList = makeEventDataSet(it)
        eventActionViewAdapter = EventActionViewAdapter(this, mEventDataList)
        event_reports_rv.adapter = eventActionViewAdapter
    }

    private fun loadEventReportData(it: EventReportDetailsResponseObj) {
        val mEventReportItemList = ArrayList<EventReportItem>()
        // A null events list throws. An empty list skips the loop and leaves openEventCount
        // unchanged, and the adapter receives an empty list.
        if (it.events!!.isNotEmpty()) {
            // Each event gives one row. The headline value comes from the first contributing
            // factor, so a null or empty factor list throws here for every attribute listed below.
            for (i in it.events!!.indices!!) {
                val title = it.events!![i]!!.title
                val description = it.events!![i]!!.description
                var value1 = ""
                // Attributes not listed leave value1 as an empty string.
                when (it.events!![i]!!.attribute) {

                    "hr", "hr_high", "hr_bp", "hr_bp_cuff", "hr_cuff", "hr_day", "hr_day_baseline", "hr_night", "hr_night_baseline", "hr_rest_week", "hr_titration", "heart_rate", "heart_rate_titration" -> {
                        // Heart rate values are parsed as a double and truncated to a whole
                        // number, for example "72.8" with unit "bpm" gives "72 bpm".
                        val v1 = it.events!![i]!!.contributingFactors!!.first()!!.value!!.toDouble()
                            .toInt().toString()
                        value1 = v1 + " " + it.events!![i]!!.contributingFactors!!.first()!!.valueUnit
                    }

                    "rr", "rr_high", "rr_day", "rr_day_baseline", "rr_night", "rr_night_baseline", "ejection_fraction" -> {
                        val v1 = it.events!![i]!!.contributingFactors!!.first()!!.value!!.toDouble()
                            .toInt().toString()
                        value1 = v1 + " " + it.events!![i]!!.contributingFactors!!.first()!!.valueUnit
                    }

                    "weight", "weight_24h", "weight_3d" -> {
                        // Weight is read as kilograms. With US units it is converted to pounds,
                        // and both branches show one decimal, for example 70 gives "70.0 kg".
                        val toDouble =
                            it.events!![i]!!.contributingFactors!!.first()!!.value!!.toDouble()
                        if (HcpPreferences.weightUnits == "US") {
                            val value = Utility.convertKgToLbs(toDouble)
                            value1 = DecimalFormat("#0.0").format(value) + " lb"

                        } else {
                            value1 = DecimalFormat("#0.0").format(toDouble) + " kg"
                        }
                    }

                    "creatinine", "serum_creatinine", "cr_delta" -> {
                        // Creatinine and potassium keep the raw value text with no rounding, for
                        // example "1.35 mg/dL".
                        value1 =
                            it.events!![i]!!.contributingFactors!!.first()!!.value + " " + it.events!![i]!!.contributingFactors!!.first()!!.valueUnit
                    }

                    "potassium", "serum_potassium" -> {
                        value1 =
                            it.events!![i]!!.contributingFactors!!.first()!!.value + " " + it.events!![i]!!.contributingFactors!!.first()!!.valueUnit
                    }

                    "bp", "blood_pressure", "last_bp", "systolic", "systolic_week" -> {
                        // Blood pressure values are truncated the same way as heart rate, for
                        // example "128.6" gives "128" plus the unit.
                        val v1 = it.events!![i]!!.contributingFactors!!.first()!!.value!!.toDouble()
                            .toInt()
                            .toString()
                        value1 = v1 + " " + it.events!![i]!!.contributingFactors!!.first()!!.valueUnit
                    }
                }
                var fromDeviceOrPatient = ""
                // Any type other than "ADVERSE", including null, is labelled "Safety alarm".
                fromDeviceOrPatient = if (it.events!![i]!!.type == "ADVERSE") {
                    "Events"
                } else {
                    "Safety alarm"
                }

                var value =""
                // reportTime is treated as epoch seconds and turned into a local date-time in the
                // device zone. A missing value throws on the !! below.
                val eventReportEpoch = it.events!![i]!!.reportTime?.toLong()

                val reportTime = Instant.ofEpochSecond(eventReportEpoch!!.toLong()).atZone(ZoneId.systemDefault()).toLocalDateTime()

                // Times from today and yesterday get a word prefix plus a time only. Anything
                // older is shown with its full date and time.
                when {
                    Utility.isToday(reportTime) -> {
                        value = getString(R.string.today) + ", " + Utility.getTodaysTime(eventReportEpoch)
                    }
                    Utility.isYesterday(reportTime) -> {
                        value = getString(R.string.yesterday) + ", " + Utility.getEventsTime(
                            eventReportEpoch
                        )
                    }
                    else-> {
                        value = Utility.getEventsWithDateAndTime(eventReportEpoch)
                    }
                }

                var eventResolvedTime: String? = ""
                // The resolution time is built only for resolved events, and resolvedAt must then
                // be present. Other events keep an empty string.
                if (it.events!![i]!!.status == "resolved") {
                    val dateTime = Instant.ofEpochSecond(it.events!![i]!!.resolvedAt!!.toLong()).atZone(ZoneId.systemDefault()).toLocalDateTime()

                    when {
                        Utility.isToday(dateTime) -> {
                            eventResolvedTime = getString(R.string.today) + ", " + Utility.getTodaysTime(it.events!![i]!!.resolvedAt!!.toLong())
                        }
                        Utility.isYesterday(dateTime) -> {
                            eventResolvedTime = getString(R.string.yesterday) + ", " + Utility.getEventsTime(
                                it.events!![i]!!.resolvedAt!!.toLong()
                            )
                        }
                        else-> {
                            eventResolvedTime = Utility.getEventsWithDateAndTime(it.events!![i]!!.resolvedAt!!.toLong())
                        }
                    }
                }

                // Each row starts unchecked, and it carries its vitals and patient answers built
                // by the two helpers below.
                mEventReportItemList.add(
                    EventReportItem(
                        it.events!![i]!!.id,
                        title,
                        fromDeviceOrPatient,
                        description,
                        value1,
                        value,
                        relevantVitalsDataSet(it.events!![i]!!),
                        patientInputDataSet(it.events!![i]!!),
                        false,
                        it.events!![i]!!.status,
                        it.events!![i]!!.statusReason,
                        eventResolvedTime,
                        (it.events!![i]!!.resolvedBy?.name + ", " + it.events!![i]!!.resolvedBy?.clinicalRole),
                        it.events!![i]!!.resolution
                    )
                )
            }
            // Recounted only when the list is not empty, from rows whose status is "created". For
            // example, statuses created, resolved, created give 2. The isChecked reset repeats the
            // false passed to each row.
            openEventCount = 0
            for (j in mEventReportItemList.indices) {
                mEventReportItemList[j].isChecked = false
                if (mEventReportItemList[j].status == "created") {
                    openEventCount += 1
                }
            }
        }
        // The row adapter is the one set in onCreate, so this cast relies on that setup.
        Utility.printLog("NEW-DATA", mEventReportItemList.size.toString())
        (events_details_rv.adapter as EventReportAdapter).addEventsList(mEventReportItemList)
    }

    /**
     * Each factor whose attribute is not "question" becomes one row. A null or empty factor list
     * gives a single "No Data Available" row, and a list holding only questions gives an empty
     * result.
     */
    private fun relevantVitalsDataSet(item: Event): List<EventReportActionItem>? {
        val result = mutableListOf<EventReportActionItem>()

        if (item.contributingFactors != null && item.contributingFactors!!.isNotEmpty()) {

            for (factor in item.contributingFactors!!) {

                // A null entry in the factor list throws here.
                if (factor!!.attribute != "question") {

                    var trend = ""
                    var value = ""

                    val attribute = factor.attribute
                    val plotAttribute = factor.plotAttribute
                    val plottable = factor.plottable
                    // A plottable factor is labelled "<readableAttribute> trend", and a
                    // non-plottable one is labelled with readableAttribute alone. When plottable
                    // is null, the label is empty.
                    trend =
                        if (plottable == true) {
                            factor.readableAttribute + " trend"
                        } else if (plottable == false) {
                            factor.readableAttribute!!
                        } else {
                            ""
                        }
                    // This uses the same formatting as the headline value in loadEventReportData,
                    // applied to each factor. Unlisted attributes leave the value empty.
                    when (attribute) {

                        "weight", "weight_24h", "weight_3d" -> {
                            val v = factor.value

                            if (HcpPreferences.weightUnits == "US") {
                                val convertToDouble = Utility.convertKgToLbs(v!!.toDouble())
                                value = DecimalFormat("#0.0").format(convertToDouble) + " lb"
                            } else {
                                value = DecimalFormat("#0.0").format(v!!.toDouble()) + " kg"
                            }
                        }

                        "hr", "hr_high", "hr_bp", "hr_bp_cuff", "hr_cuff", "hr_day", "hr_day_baseline", "hr_night", "hr_night_baseline", "hr_rest_week", "hr_titration", "heart_rate", "heart_rate_titration" -> {
                            value = factor.value!!.toDouble().toInt().toString() + " " + factor.valueUnit
                        }

                        "rr", "rr_high", "rr_day", "rr_day_baseline", "rr_night", "rr_night_baseline", "ejection_fraction" -> {
                            val v = factor.value
                            value = v!!.toDouble().toInt().toString() + " " + factor.valueUnit
                        }

                        "creatinine", "serum_creatinine", "cr_delta" -> {
                            value = factor.value + " " + factor.valueUnit
                        }

                        "potassium", "serum_potassium" -> {
                            value = factor.value + " " + factor.valueUnit
                        }

                        "bp", "blood_pressure", "last_bp", "systolic", "systolic_week" -> {
                            value = factor.value!!.toDouble().toInt().toString() + " " + factor.valueUnit
                        }
                    }

                    // The biovital_index row takes its time range from the event start and end
                    // times. Every other row uses the event report time.
                    when (factor.attribute) {

                        "biovital_index" -> {
                            val bidate: String?
                            val biDateEn: String?
                            val factorStartTime = item.startTime!!.toLong()
                            val factorEndTime = item.endTime!!.toLong()

                            bidate = Utility.getBIDate(factorStartTime)
                            biDateEn = Utility.getBIDate(factorEndTime)
                            // The start time in epoch seconds is passed as text in the row,
                            // alongside the plot attribute.
                            val biEpochTime: String = factorStartTime.toString()

                            // When start and end fall on the same date, it reads like "Today,
                            // between t1 - t2". Otherwise it reads "date1, t1 - date2, t2", with
                            // no Today or Yesterday wording.
                            if (bidate == biDateEn) {

                                val btime = Utility.getBITime(factorStartTime)
                                val biTimeEn = Utility.getBITime(factorEndTime)

                                val epochTimeStamp =
                                    Instant.ofEpochSecond(factorStartTime.toLong()).atZone(
                                        ZoneId.systemDefault()
                                    ).toLocalDateTime()
                                val timeStamp = when {
                                    Utility.isToday(epochTimeStamp) -> {
                                        "Today, between $btime - $biTimeEn"
                                    }
                                    Utility.isYesterday(epochTimeStamp) -> {
                                        "Yesterday, between $btime - $biTimeEn"
                                    }
                                    else -> {
                                        "$bidate, between $btime - $biTimeEn"
                                    }
                                }

                                result.add(
                                    EventReportActionItem(
                                        item.id,
                                        timeStamp,
                                        "$trend",
                                        value,
                                        plotAttribute,
                                        null,
                                        plottable ?: false,
                                        5,
                                        biEpochTime,
                                        null
                                    )
                                )

                            } else {
                                result.add(
                                    EventReportActionItem(
                                        item.id,
                                        "$bidate, ${Utility.getBITime(factorStartTime)} - $biDateEn, ${Utility.getBITime(
                                            factorEndTime
                                        )}",
                                        "$trend",
                                        value,
                                        plotAttribute,
                                        null,
                                        plottable ?: false,
                                        5,
                                        biEpochTime,
                                        null
                                    )
                                )
                            }
                        }
                        else -> {
                            // A null reportTime throws on the !! below. Otherwise it provides both
                            // the shown timestamp and the time at which the event occurred.
                            val epochTime = item.reportTime?.toLong()
                            result.add(
                                EventReportActionItem(
                                    item.id,
                                    Utility.getEventDetailsTimeStamp(
                                        epochTime!!
                                    ),
                                    "$trend",
                                    value,
                                    plotAttribute,
                                    null,
                                    plottable ?: false,
                                    5,
                                    null,
                                    Utility.getEventOccurredTime(
                                        epochTime
                                    )
                                )
                            )
                        }
                    }

                }
            }
        } else {
            result.add(EventReportActionItem(item.id, null, "No Data Available", null, null, null, false, 5, null, null))
        }

        return result
    }

    /**
     * Only the first entry of each question list is read, and numbering starts at 1. Two questions
     * give "Question 1:" and "Question 2:".
     */
    private fun patientInputDataSet(item: Event): MutableList<EventPatientInput>? {
        val result = mutableListOf<EventPatientInput>()
        // When hasQuestions is false or absent, the result is an empty list.
        if (item.hasQuestions == true) {
            // While the answers are pending, every response is shown as "Not answered" and any
            // stored answer is ignored.
            if (item.qaStatus == "pending") {
                for (i in item.patientQAs!!.indices!!) {
                    val questionNumber = i + 1
                    result.add(
                        EventPatientInput(
                            "Question $questionNumber:  ${item.patientQAs!![i]!![0]!!.question}",
                            "Response:  Not answered",
                            false,
                            2
                        )
                    )
                }
            } else {
                for (i in item.patientQAs!!.indices) {
                    val questionNumber = i + 1
                    result.add(
                        EventPatientInput(
                            "Question " + questionNumber + ":  " + item.patientQAs!![i]!![0]!!.question,
                            "Response:  " + item.patientQAs!![i]!![0]!!.answer,
                            false,
                            2
                        )
                    )
                }
            }
        }
        return result
    }

    private fun makeEventDataSet(eventResponse: EventReportDetailsResponseObj): List<EventCategoryItem> {

        // The NVS feature group gets no cards. All other groups get Medication first, then Medical
        // history, in that fixed order.
        return if (HcpPreferences.featureGroup == "NVS") {
            emptyList()
        } else {
            listOf(
                loadCurrentMedication(eventResponse),
                loadMedicalHistory(eventResponse)
            )
        }
    }

    private fun loadCurrentMedication(eventResponse: EventReportDetailsResponseObj): EventCategoryItem {
        return EventCategoryItem(
            "Medication",
            currentMedicationDataSet(eventResponse)
        )
    }

    /**
     * A null medications list throws at the !! below. An empty list gives a single "No Data
     * Available" row.
     */
    private fun currentMedicationDataSet(eventResponse: EventReportDetailsResponseObj): MutableList<EventActionItem> {
        val result = mutableListOf<EventActionItem>()
        val mMedicationsList: List<CMedication>
        val cMedicationsList = ArrayList<CMedication>()
        val oMedicationsList = ArrayList<CMedication>()
        // Only "gdmt" and "other" prescription types are kept, and each becomes its own section. A
        // non-empty list with neither type gives an empty result and no "No Data Available" row.
        if (eventResponse.medications?.isNotEmpty()!!) {
            with(eventResponse) {
                mMedicationsList = medications!!.filterNotNull()
                for (i in mMedicationsList.indices) {
                    if (mMedicationsList[i].prescriptionType == "gdmt") {
                        cMedicationsList.add(mMedicationsList[i])
                    } else if (mMedicationsList[i].prescriptionType == "other") {
                        oMedicationsList.add(mMedicationsList[i])
                    }
                }
            }
            if (cMedicationsList.isNotEmpty()) {
                // The gdmt section heading depends on the feature group, and the medicines listed
                // are the same in both cases.
                if (HcpPreferences.featureGroup != "NVS") {
                    result.add(
                        EventActionItem(
                            null,
                            "GDMT Medication",
                            null,
                            null,
                            makeMedsDataList(cMedicationsList),
                            false,
                            3,
                            null,
                            null,
                        )
                    )
                } else {
                    result.add(
                        EventActionItem(
                            null,
                            "Heart Failure Medication",
                            null,
                            null,
                            makeMedsDataList(cMedicationsList),
                            false,
                            3,
                            null,
                            null
                        )
                    )
                }
            }
            if (oMedicationsList.isNotEmpty()) {
                result.add(
                    EventActionItem(
                        null,
                        "Other Medication",
                        null,
                        null,
                        makeMedsDataList(oMedicationsList),
                        false,
                        3,
                        null,
                        null,
                    )
                )
            }
        } else {
            result.add(EventActionItem(null, "No Data Available", null, null, null, false, 3, null, null))
        }
        return result
    }

    /**
     * Copies name, dosage, frequency and notes into one option per medication, in list order. All
     * other option fields are null or false.
     */
    private fun makeMedsDataList(dataList: MutableList<CMedication>): MutableList<TitrationOption>? {
        val result = mutableListOf<TitrationOption>()
        if (dataList.isNotEmpty()) {
            for (item in dataList) {
                result.add(
                    TitrationOption(
                        item.name,
                        item.dosage,
                        item.frequency,
                        item.notes,
                        null,
                        null,
                        null,
                        null,
                        null,
                        false
                    )
                )
            }
        }
        return result
    }

    private fun loadMedicalHistory(eventResponse: EventReportDetailsResponseObj): EventCategoryItem {
        return EventCategoryItem(
            "Medical history",
            medicalHistoryDataSet(eventResponse)
        )
    }

    /**
     * Rows always come out in the same order. Any missing field shows "N/A", and a null medical
     * history gives a single "No Data Available" row.
     */
    private fun medicalHistoryDataSet(eventResponse: EventReportDetailsResponseObj): List<EventActionItem> {
        val result = mutableListOf<EventActionItem>()

        val mMedicalHistory = eventResponse.medicalHistory

        if (mMedicalHistory != null) {

            val mNyhaClass = mMedicalHistory.NYHAClass
            if (mNyhaClass != null) {
                // The class value is turned into an Int and shown as a Roman numeral, for example
                // 3 gives "III".
                val nyhaClass = intToRoman(mNyhaClass.toInt())
                result.add(
                    EventActionItem(
                        null,
                        getString(R.string.nyha_class),
                        nyhaClass,
                        null,
                        null,
                        false,
                        4,
                        null,
                        null
                    )
                )
            } else {
                result.add(
                    EventActionItem(
                        null,
                        getString(R.string.nyha_class),
                        "N/A",
                        null,
                        null,
                        false,
                        4,
                        null,
                        null
                    )
                )
            }

            val mEjectionFraction = mMedicalHistory.ejectionFraction
            if (mEjectionFraction != null) {
                val ejectionFraction = mEjectionFraction.toString()
                result.add(
                    EventActionItem(
                        null,
                        getString(R.string.levf_range),
                        ejectionFraction,
                        null,
                        null,
                        false,
                        4,
                        null,
                        null
                    )
                )
            } else {
                result.add(
                    EventActionItem(
                        null,
                        getString(R.string.levf_range),
                        "N/A",
                        null,
                        null,
                        false,
                        4,
                        null,
                        null
                    )
                )
            }

            val mHfType = mMedicalHistory.HFType
            if (mHfType != null) {
                val hfType = mHfType.toString()
                result.add(
                    EventActionItem(
                        null,
                        getString(R.string.heart_failure_type),
                        hfType,
                        null,
                        null,
                        false,
                        4,
                        null,
                        null
                    )
                )
            } else {
                result.add(
                    EventActionItem(
                        null,
                        getString(R.string.heart_failure_type),
                        "N/A",
                        null,
                        null,
                        false,
                        4,
                        null,
                        null
                    )
                )
            }

            val mPastHospitalisations = mMedicalHistory.pastHospitalizations
            if (mPastHospitalisations != null) {
                val pastHospitalisations = mPastHospitalisations.toString()
                result.add(
                    EventActionItem(
                        null,
                        getString(R.string.past_hospitalisations),
                        pastHospitalisations,
                        null,
                        null,
                        false,
                        4,
                        null,
                        null
                    )
                )
            } else {
                result.add(
                    EventActionItem(
                        null,
                        getString(R.string.past_hospitalisations),
                        "N/A",
                        null,
                        null,
                        false,
                        4,
                        null,
                        null
                    )
                )
            }

            val mAllergies = mMedicalHistory.allergies
            if (mAllergies != null) {
                val allergies  = mAllergies.toString()
                result.add(
                    EventActionItem(
                        null,
                        getString(R.string.allergies),
                        allergies,
                        null,
                        null,
                        false,
                        4,
                        null,
                        null
                    )
                )
            } else {
                result.add(
                    EventActionItem(
                        null,
                        getString(R.string.allergies),
                        "N/A",
                        null,
                        null,
                        false,
                        4,
                        null,
                        null
                    )
                )
            }


            // Both branches below assign all five values, so reading them afterwards never hits an
            // uninitialised lateinit.
            lateinit var cadAnswer: String
            lateinit var cabgAnswer: String
            lateinit var cadNoOfStents: String
            lateinit var cadStentsYear: String
            lateinit var cadStents: String

            val mCad: ECAD? = mMedicalHistory.CAD

            // CAD details are shown only when the answer is exactly "Yes". Any other answer, or no
            // CAD entry, shows "No" and sets the other four rows to "N/A".
            if (mCad != null && mCad.answer.toString() == "Yes") {

                cadAnswer = mCad.answer.toString()
                cadStents = mCad.stents.toString()
                cadNoOfStents = mCad.numStents.toString()
                cabgAnswer = if (mCad.CABG.toString() == "Yes") mCad.CABG.toString() else mCad.CABG.toString()
                val stringBuilder = StringBuilder()

                // The years are joined with ", " and no trailing separator, so [x, y, z] becomes
                // "x, y, z". A null year list gives an empty text.
                for (i in mCad.stentsYears.orEmpty().indices) {
                    if (i == 0) {
                        stringBuilder.append(mCad.stentsYears!![i])
                    } else {
                        stringBuilder.append(", ${mCad.stentsYears!![i]}")
                    }
                }
                cadStentsYear = stringBuilder.toString()
            } else {
                cadAnswer = "No"
                cabgAnswer = "N/A"
                cadNoOfStents = "N/A"
                cadStentsYear = "N/A"
                cadStents = "N/A"
            }

            // These five CAD rows are always added, whatever the branch above chose.
            result.add(
                EventActionItem(
                    null,
                    getString(R.string.cad),
                    cadAnswer,
                    null,
                    null,
                    false,
                    4,
                    null,
                    null
                )
            )
            result.add(
                EventActionItem(
                    null,
                    getString(R.string.cabg),
                    cabgAnswer,
                    null,
                    null,
                    false,
                    4,
                    null,
                    null
                )
            )
            result.add(
                EventActionItem(
                    null,
                    getString(R.string.stents),
                    cadStents,
                    null,
                    null,
                    false,
                    4,
                    null,
                    null
                )
            )
            result.add(
                EventActionItem(
                    null,
                    getString(R.string.no_of_stents),
                    cadNoOfStents,
                    null,
                    null,
                    false,
                    4,
                    null,
                    null
                )
            )
            result.add(
                EventActionItem(
                    null,
                    getString(R.string.stents_year),
                    cadStentsYear,
                    null,
                    null,
                    false,
                    4,
                    null,
                    null
                )
            )

            val mHypertension = mMedicalHistory.hypertension
            if (mHypertension != null) {
                result.add(
                    EventActionItem(
                        null,
                        getString(R.string.hypertension),
                        mHypertension.answer.toString(),
                        null,
                        null,
                        false,
                        4,
                        null,
                        null
                    )
                )
            } else {
                result.add(
                    EventActionItem(
                        null,
                        getString(R.string.hypertension),
                        "N/A",
                        null,
                        null,
                        false,
                        4,
                        null,
                        null
                    )
                )
            }

            val mHyperlipidemia = mMedicalHistory.hyperlipidemia
            if (mHyperlipidemia != null) {
                result.add(
                    EventActionItem(
                        null,
                        getString(R.string.hyperlipidemia),
                        mHyperlipidemia.answer.toString(),
                        null,
                        null,
                        false,
                        4,
                        null,
                        null
                    )
                )
            } else {
                result.add(
                    EventActionItem(
                        null,
                        getString(R.string.hyperlipidemia),
                        "N/A",
                        null,
                        null,
                        false,
                        4,
                        null,
                        null
                    )
                )
            }

            val mHistoryOfStroke = mMedicalHistory.historyOfStroke
            if (mHistoryOfStroke != null) {
                result.add(
                    EventActionItem(
                        null,
                        getString(R.string.historyOfStroke),
                        mHistoryOfStroke.answer.toString(),
                        null,
                        null,
                        false,
                        4,
                        null,
                        null
                    )
                )
            } else {
                result.add(
                    EventActionItem(
                        null,
                        getString(R.string.historyOfStroke),
                        "N/A",
                        null,
                        null,
                        false,
                        4,
                        null,
                        null
                    )
                )
            }

            val mHistoryOfCKD = mMedicalHistory.historyOfCKD
            if (mHistoryOfCKD != null) {
                var ckdValue = ""
                // A "Yes" answer adds the stage, for example "Yes , Stage - 3". Any other answer
                // is shown as it is.
                ckdValue = if (mHistoryOfCKD.answer.toString() == "Yes") {
                    mHistoryOfCKD.answer.toString() + " , Stage - " + mHistoryOfCKD.stage
                } else {
                    mHistoryOfCKD.answer.toString()
                }
                result.add(
                    EventActionItem(
                        null,
                        getString(R.string.historyOfCKD),
                        ckdValue,
                        null,
                        null,
                        false,
                        4,
                        null,
                        null
                    )
                )
            } else {
                result.add(
                    EventActionItem(
                        null,
                        getString(R.string.historyOfCKD),
                        "N/A",
                        null,
                        null,
                        false,
                        4,
                        null,
                        null
                    )
                )
            }
        } else {
            result.add(EventActionItem(null, "No Data Available", null, null, null, false, 4, null, null))
        }
        return result
    }

    /**
     * Looks up each decimal digit in a table. For example, 1994 gives "M" + "CM" + "XC" + "IV" =
     * "MCMXCIV". Inputs from 0 to 3999 work, and 0 gives an empty string.
     */
    private fun intToRoman(num: Int): String {
        val M = arrayOf("", "M", "MM", "MMM")
        val C = arrayOf("", "C", "CC", "CCC", "CD", "D", "DC", "DCC", "DCCC", "CM")
        val X = arrayOf("", "X", "XX", "XXX", "XL", "L", "LX", "LXX", "LXXX", "XC")
        val I = arrayOf("", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX")
        return M[num / 1000] + C[num % 1000 / 100] + X[num % 100 / 10] + I[num % 10]
    }

    @SuppressLint("InflateParams")
    private fun launchDisregardEventDialog(context: Context, eventId: String) {
        val builder: androidx.appcompat.app.AlertDialog.Builder =
            androidx.appcompat.app.AlertDialog.Builder(context, R.style.DialogStyle)
        //inflating the dialog view
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_disregard_event, null)

        val spinner: Spinner = dialogView.findViewById(R.id.spinner)

        val backBtn: Button = dialogView.findViewById(R.id.back_btn)
        val closeBtn: Button = dialogView.findViewById(R.id.close_btn)
        val comments: EditText = dialogView.findViewById(R.id.comments)

        // The spinner lists the annotation reasons from the config response. It is wrapped so that
        // an unselected row sits in front of them.
        val spinnerArrayAdapter = ArrayAdapter(
            context, android.R.layout.simple_spinner_item,
            annotationReasonsList
        )
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = NothingSelectedSpinnerAdapter(
            spinnerArrayAdapter,
            R.layout.spinner_unselected_row,
            this@EventReportActivity
        )

        // Restore a previously saved annotation for this event, if any
        var pos = -1
        val selectedReasons = ArrayList<String>()
        val considerRemarks = ArrayList<String>()
        // Collects every saved annotation for this event. Since closing keeps only one per event,
        // at most one is normally found.
        for (i in eventAnnotationsList.indices) {
            if (eventAnnotationsList[i].eventId == eventId) {
                selectedReasons.add(eventAnnotationsList[i].annotationReason!!)
                considerRemarks.add(eventAnnotationsList[i].annotationRemarks!!)
            }
        }
        if (selectedReasons.isNotEmpty()) {
            // The loop does not stop at the first match, so the last matching reason index wins.
            // If that index is 2, the spinner selects position 3.
            for (i in annotationReasonsList.indices) {
                if (annotationReasonsList[i] == selectedReasons.first()) {
                    pos = i
                }
            }
            if (pos >= 0) {
                spinner.setSelection(pos + 1)
            }
            if (considerRemarks.isNotEmpty()) {
                comments.setText(considerRemarks.first())
            }
        }

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Close stays disabled while the spinner reports no selected item, which is the
                // case on the unselected row.
                if (spinner.selectedItem == null) {
                    closeBtn.isEnabled = false
                } else {
                    closeBtn.isEnabled = true
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
        builder.setView(dialogView)

        val b = builder.create()
        b.setCancelable(false)
        b.show()
        closeBtn.setOnClickListener {
            b.dismiss()

            // Spinner position 3 maps to code index 2. This relies on the unselected row being at
            // position 0.
            val annotationReasonCode = annotationReasonsCodeList[spinner.selectedItemPosition - 1]

            val annotationReason = spinner.selectedItem.toString()
            val annotationRemarks = comments.text.toString()

            // Any earlier annotation for this event is removed before the new one is added, which
            // keeps one entry per event id.
            val iterator = eventAnnotationsList.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().eventId == eventId) {
                    iterator.remove()
                }
            }
            eventAnnotationsList.add(
                EventAnnotation(
                    eventId,
                    annotationReasonCode,
                    annotationReason,
                    annotationRemarks
                )
            )
            Utility.printLog("LIST-", "" + eventAnnotationsList.toString())
        }
        backBtn.setOnClickListener {
            b.dismiss()
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun launchCloseEventDialogNew(context: Context, skipValue: Boolean) {

        val builder: androidx.appcompat.app.AlertDialog.Builder =
            androidx.appcompat.app.AlertDialog.Builder(context, R.style.DialogStyle)
        //inflating the dialog view
        val dialogView: View = LayoutInflater.from(context).inflate(R.layout.new_close_event_dialog, null)

        val spinner: Spinner = dialogView.findViewById(R.id.spinner)
        val backBtn: Button = dialogView.findViewById(R.id.back_btn)
        val confirmBtn: Button = dialogView.findViewById(R.id.confirm_btn)
        val rgAdverseSelector: RadioGroup = dialogView.findViewById(R.id.rgAdverseSelector)
        val spinnerContainer: RelativeLayout = dialogView.findViewById(R.id.spinner_container)
        val titleClose: TextView = dialogView.findViewById(R.id.titleClose)
        // Each dialog starts without the adverse option, so a choice left over from an earlier
        // dialog does not carry over.
        adverseChecked = false

        // For example, 2 selected shows "Close 2 events", and 1 selected shows "Close 1 event".
        if (selectedCount > 1) {
            titleClose.text = "Close $selectedCount events"
        } else {
            titleClose.text = "Close $selectedCount event"
        }

        // Choosing "yes" hides the reason spinner and allows confirming without a reason. Choosing
        // "no" shows the spinner again and enables confirm only when a reason is selected.
        rgAdverseSelector.setOnCheckedChangeListener{ group, checkedId ->
            when (checkedId) {
                R.id.rb_yes -> {
                    spinnerContainer.visibility = View.GONE
                    confirmBtn.isEnabled = true
                    adverseChecked = true
                }
                R.id.rb_no -> {
                    spinnerContainer.visibility =View.VISIBLE
                    confirmBtn.isEnabled = spinner.selectedItem != null
                    adverseChecked = false
                }
            }
        }

        // Uses the resolve reasons from the config response, wrapped so that an unselected row
        // comes first.
        val spinnerArrayAdapter = ArrayAdapter(
            context, android.R.layout.simple_spinner_item,
            resolveReasonsList
        )
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = NothingSelectedSpinnerAdapter(
            spinnerArrayAdapter,
            R.layout.spinner_unselected_row,
            this
        )

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Enables confirm only when a real reason is selected. In the yes branch, the
                // radio listener enables it without a reason.
                if (spinner.selectedItem == null) {
                    confirmBtn.isEnabled = false
                } else {
                    confirmBtn.isEnabled = true
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

        builder.setView(dialogView)

        val b = builder.create()
        b.setCancelable(false)
        b.show()

        confirmBtn.setOnClickListener {
            println(selectedCount)
            // The reason is read only when the adverse option is off. In that case the spinner is
            // visible, and confirm is enabled only after a reason was picked.
            if (adverseChecked != true) {
                resolutionReasonCode = resolveReasonsCodeList[spinner.selectedItemPosition - 1]
                resolutionReason = spinner.selectedItem.toString()
            }
            if (adverseChecked != true) {
                // The analytics event name depends on skipValue. The respond button always passes
                // false, which records event_close_eventReport with the time and the reason.
                if (skipValue) {
                    val values = HashMap<String, String>()
                    values["Time"] = Utility.getVitalsTime(System.currentTimeMillis() / 1000)
                    values["Reason"] = spinner.selectedItem.toString()
                    Countly.sharedInstance().recordEvent(
                        "event_skip_titration",
                        values,
                        1
                    )
                } else {
                    val values = HashMap<String, String>()
                    values["Time"] = Utility.getVitalsTime(System.currentTimeMillis() / 1000)
                    values["Reason"] = spinner.selectedItem.toString()
                    Countly.sharedInstance().recordEvent(
                        "event_close_eventReport",
                        values,
                        1
                    )
                }
            }
            // Offline, a toast is shown and nothing is sent, yet the dialog still closes below.
            if (!Utility.isInternetConnected(this@EventReportActivity)) {
                Utility.showErrorToast(this@EventReportActivity, getString(R.string.no_internet_connection))
            } else {
                if (adverseChecked == true) {
                    // The selected ids become a JSON array text, for example two ids give
                    // ["id1","id2"].
                    val jsonArray = JSONArray(selectedCountList)
                    val intent =
                        Intent(this@EventReportActivity, AeReportActivity::class.java)
                    intent.putExtra("PID", patientId)
                    intent.putExtra("EID", eventId)
                    intent.putExtra("ADVERSE_CHECK", adverseChecked)
                    intent.putExtra("EVENT_IDS", jsonArray.toString())
                    // The number of events still open after this close, for example 3 open and 2
                    // selected gives 1.
                    intent.putExtra("EVENT_BACK", openEventCount - selectedCount)

                    startActivity(intent)

                    // The selection is cleared after the activity starts. onResume then reloads
                    // the details when this screen returns.
                    selectedCountList.removeAll(selectedCountList)
                    selectedCount = 0
                } else {
                    // The resolve request carries the reason code, the reason text, the selected
                    // ids and the adverse flag. Its success comes back through
                    // updateSuccessMessage and shows the timed success dialog.
                    evCloser = EventCloser(
                        resolutionReasonCode,
                        resolutionReason,
                        selectedCountList,
                        adverseChecked,
                        AEReportData("","")
                    )

                    viewModel.resolveEventreport(patientId, eventId, evCloser!!)
                }
            }
            // The dialog closes after either path, and also after the offline toast.
            b.dismiss()
        }
        backBtn.setOnClickListener {
            b.dismiss()
        }
    }
}

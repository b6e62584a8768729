/*
 * Lets the user edit or discontinue one patient medicine passed in through the intent. onCreate
 * reads the PatientMedicine, splits its dosage string into a numeric weight and a letter unit,
 * seeds an EditMedRequestObj, and shows different controls for "other" and "gdmt" prescriptions.
 * Dosage, unit and frequency picks come back through onActivityResult. Each change rebuilds
 * HcpPreferences.newDosageWithFrequency, and when that differs from the stored existing value, the
 * start and end dates are cleared so they must be picked again. Save checks the dates and asks for
 * confirmation before the view model sends the edit, and its LiveData results drive the success
 * dialogs, error toasts and forced logout.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.medications.adjustmedication

import android.app.Activity
import android.app.DatePickerDialog
import android.app.DatePickerDialog.OnDateSetListener
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.DatePicker
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseActivity
import com.solvedex.hcprpm.databinding.ActivityAdjustMedicationBinding
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.db.model.PatientMedicine
import com.solvedex.hcprpm.eventbus.AdjustMedicationRefresh
import com.solvedex.hcprpm.eventbus.ForcedLogOutEvent
import com.solvedex.hcprpm.eventbus.MedicationRefresh
import com.solvedex.hcprpm.model.Dosage
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.model.Units
import com.solvedex.hcprpm.model.request.DiscontinueMedRequestObj
import com.solvedex.hcprpm.model.request.EditMedRequestObj
import com.solvedex.hcprpm.ui.home.patient.detail.medications.dosage.DosageActivity
import com.solvedex.hcprpm.ui.home.patient.detail.medications.frequency.FrequencySelectionActivity
import com.solvedex.hcprpm.ui.home.patient.detail.medications.units.UnitsSelectionActivity
import com.solvedex.hcprpm.ui.login.LoginActivity
import com.solvedex.hcprpm.utils.Utility
import com.solvedex.hcprpm.utils.extension.onTextChanged
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import kotlinx.android.synthetic.main.activity_adjust_medication.*
import ly.count.android.sdk.Countly
import org.greenrobot.eventbus.EventBus

/**
 * Holds one mutable request object for the whole screen; every picker, text watcher and dialog
 * writes into it before it is sent.
 */
class AdjustMedicationActivity : BaseActivity() {
    private var selectedDosage: Dosage? = null
    private var selectedUnit: Units? = null
    private var selectedFrequency: Dosage? = null
    /**
     * These request codes tell onActivityResult which picker returned, so the three values must
     * stay distinct.
     */
    private val REQ_CODE_DOSAGE = 111
    private val REQ_CODE_UNIT = 214
    private val REQ_CODE_FREQUENCY = 215
    private var hcpDatabase: HCPDatabase? = null
    /**
     * Built in onCreate and then changed by the date pickers, the dose text watcher, the picker
     * results and the confirmation dialog (notes and event id). onCreate needs med.dosage to be
     * present: with a null dosage the trailing !! throws before this is assigned.
     */
    lateinit var editMedRequestObj: EditMedRequestObj
    private lateinit var discontinueMedRequestObj: DiscontinueMedRequestObj
    private lateinit var binding: ActivityAdjustMedicationBinding
    private lateinit var adjustMedicationViewModel: AdjustMedicationViewModel
    /**
     * Both calendars start at the current date, not at the medicine's stored dates, so a picker
     * first opens on today and afterwards on the last date chosen.
     */
    private var startCalendar: Calendar = Calendar.getInstance()
    var endCalendar: Calendar = Calendar.getInstance()
    private var med: PatientMedicine? = null
    /**
     * Set to true when an end date is loaded from the medicine or chosen in the end-date picker.
     */
    var isEndDate: Boolean = false
    private var isOther: Boolean = false
    /**
     * These start as the parts parsed from med.dosage; the dose text field later replaces the
     * weight and the unit picker replaces the unit.
     */
    private var doseWeight: String? = null
    private var doseUnit: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_adjust_medication)
        adjustMedicationViewModel =
            ViewModelProvider(this).get(AdjustMedicationViewModel::class.java)
        binding.model = adjustMedicationViewModel
        hcpDatabase = HCPDatabase.getAppDataBase(this)
        // The medicine must arrive under "MEDICINE-ITEM". Later lines use med!! on its start date,
        // frequency and notes, so a missing extra or a null field throws here in onCreate.
        med = intent.getParcelableExtra("MEDICINE-ITEM")
        Utility.printLog("MED-ITEM", med.toString())
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        val layoutParams = Toolbar.LayoutParams(
            Toolbar.LayoutParams.WRAP_CONTENT,
            Toolbar.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
        action_title.layoutParams = layoutParams
        // For "other" the label shows the prescription type itself; for "gdmt" it shows the
        // medication class name. Any other type leaves the layout's own text.
        when (med?.prescriptionType) {
            "other" -> {
                med_type.text = med?.prescriptionType
            }
            "gdmt" -> {
                med_type.text = med?.medicationClass?.name
            }
        }
        med_name.text = med?.name
        med_start.text = Utility.changeDateFormat(med!!.startDate!!)
        // The end date is optional, while the start date above must be non-null.
        if (med?.endDate != null) {
            med_end.text = Utility.changeDateFormat(med!!.endDate!!)
            isEndDate = true
        } else {
            isEndDate = false
        }
        med_specification?.setText(med!!.notes)
        if (med?.dosage != null) {
            // The weight keeps only digits, '.' and '/', and the unit keeps only letters. For
            // example "12.5 mg" becomes "12.5" and "mg", and "1/2 tablet" becomes "1/2" and
            // "tablet". A unit such as "mg/kg" loses its slash and becomes "mgkg".
            doseWeight = med!!.dosage!!.replace("[^./0-9]".toRegex(), "")
            doseUnit = med!!.dosage!!.replace("[^A-Za-z]".toRegex(), "")
            // The starting point that dose and frequency changes are compared with.
            HcpPreferences.existingDosageWithFrequency = "$doseWeight $doseUnit ${med!!.frequency}"
        }
        // The two branches differ only in whether the stored end date or null is passed.
        // Frequency, notes and start date are required here by !!.
        if (med?.endDate != null) {
            editMedRequestObj = med?.dosage?.let {
                doseWeight?.let { it1 ->
                    EditMedRequestObj(
                        it,
                        it1,
                        doseUnit,
                        med!!.endDate!!,
                        med!!.frequency!!,
                        med!!.notes!!,
                        med!!.startDate!!,
                        ""
                    )
                }
            }!!
        } else {
            editMedRequestObj = med?.dosage?.let {
                doseWeight?.let { it1 ->
                    EditMedRequestObj(
                        it,
                        it1,
                        doseUnit,
                        null,
                        med!!.frequency!!,
                        med!!.notes!!,
                        med!!.startDate!!,
                        ""
                    )
                }
            }!!
        }
        // The discontinue request starts empty; its event report id is filled in only when the
        // user confirms.
        discontinueMedRequestObj = DiscontinueMedRequestObj(null)
        // "other" shows a free-text weight, a unit picker and a frequency row. "gdmt" shows a dose
        // row filled from a list; under the NVS feature group frequency gets its own row,
        // otherwise dose and frequency share one line and the frequency row is hidden.
        when (med?.prescriptionType) {
            "other" -> {
                isOther = true
                other_dosage.visibility = View.VISIBLE
                med_dosage_h.visibility = View.GONE
                med_dosage.visibility = View.GONE
                freq_h.visibility = View.VISIBLE
                freq.visibility = View.VISIBLE
                // The dose text is filled before the text watcher below is registered, so loading
                // the stored weight does not count as a change and does not clear the dates.
                dosage?.setText(doseWeight)
                unit.text = doseUnit
                freq.text = med?.frequency
            }
            "gdmt" -> {
                isOther = false
                other_dosage.visibility = View.GONE
                med_dosage_h.visibility = View.VISIBLE
                med_dosage.visibility = View.VISIBLE
                if (HcpPreferences.featureGroup == "NVS") {
                    freq_h.visibility = View.VISIBLE
                    freq.visibility = View.VISIBLE
                    med_dosage.text = "$doseWeight $doseUnit"
                    freq.text = med?.frequency
                } else {
                    freq_h.visibility = View.GONE
                    freq.visibility = View.GONE
                    med_dosage.text = med?.dosage + " " + med?.frequency
                }
            }
        }
        // The caller sees RESULT_CANCELED and gets no medicine id back.
        back_iv.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        // monthOfYear is zero-based like Calendar.MONTH, so it is stored as given. The request
        // gets the year-month-day form, while the screen shows day, short month name and year.
        val dateSetListenerStartDate =
            OnDateSetListener { view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int ->
                startCalendar.set(Calendar.YEAR, year)
                startCalendar.set(Calendar.MONTH, monthOfYear)
                startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                val myFormat = SimpleDateFormat("dd MMM yyyy", Locale.US)
                val apiDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                editMedRequestObj.startDate = apiDateFormat.format(startCalendar.time)
                med_start.text = myFormat.format(startCalendar.time)
            }
        // The dialog opens on startCalendar's current date.
        med_start.setOnClickListener {
            Calendar.getInstance()
            val mDatePicker =
                DatePickerDialog(
                    this, dateSetListenerStartDate, startCalendar
                        .get(Calendar.YEAR), startCalendar[Calendar.MONTH], startCalendar.get(
                        Calendar.DAY_OF_MONTH
                    )
                )
            mDatePicker.show()
        }
        // Works like the start-date listener but also marks that an end date now exists.
        val dateSetListenerEndDate =
            OnDateSetListener { view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int ->
                endCalendar.set(Calendar.YEAR, year)
                endCalendar.set(Calendar.MONTH, monthOfYear)
                endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                val myFormat = SimpleDateFormat("dd MMM yyyy", Locale.US)
                val apiDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                editMedRequestObj.endDate = apiDateFormat.format(endCalendar.time)
                isEndDate = true
                med_end.text = myFormat.format(endCalendar.time)
            }
        med_end.setOnClickListener {
            val mDatePicker =
                DatePickerDialog(
                    this, dateSetListenerEndDate, endCalendar
                        .get(Calendar.YEAR), endCalendar[Calendar.MONTH], endCalendar.get(
                        Calendar.DAY_OF_MONTH
                    )
                )
            mDatePicker.show()
        }
        // Each keystroke rebuilds the compared string from the typed weight, the current unit and
        // the request's frequency. Clearing the field sets the weight to "", so the string becomes
        // " mg ..." and counts as a change.
        dosage.onTextChanged {
            if (it.isNotEmpty()) {
                doseWeight = it
                HcpPreferences.newDosageWithFrequency = doseWeight + " " + doseUnit + " " + editMedRequestObj.frequency
                // Example: the existing value is "12.5 mg twice daily". Typing "25" gives "25 mg
                // twice daily", which differs, so both dates are wiped and shown as "... ". The
                // startDate check means the wipe happens once. Typing the original value again
                // does not bring the dates back.
                if (!HcpPreferences.existingDosageWithFrequency.equals(HcpPreferences.newDosageWithFrequency)) {
                    if (editMedRequestObj.startDate != null && editMedRequestObj.startDate!!.isNotEmpty()) {
                        editMedRequestObj.startDate = null
                        editMedRequestObj.endDate = null
                        med_start.text = "... "
                        med_end.text = "... "
                    }
                }
            } else {
                doseWeight = ""
                HcpPreferences.newDosageWithFrequency = doseWeight + " " + doseUnit + " " + editMedRequestObj.frequency
                if (!HcpPreferences.existingDosageWithFrequency.equals(HcpPreferences.newDosageWithFrequency)) {
                    if (editMedRequestObj.startDate != null && editMedRequestObj.startDate!!.isNotEmpty()) {
                        editMedRequestObj.startDate = null
                        editMedRequestObj.endDate = null
                        med_start.text = "... "
                        med_end.text = "... "
                    }
                }
            }
        }
        med_dosage.setOnClickListener {
            getDosage()
        }
        // Outside NVS, frequency comes bundled with a dosage from DosageActivity. Under NVS a
        // separate frequency list opens, and isOther tells it which kind of medicine is being
        // edited.
        freq.setOnClickListener(View.OnClickListener {
            if (HcpPreferences.featureGroup != "NVS") {
                getDosage()
            } else {
                val i = Intent(this, FrequencySelectionActivity::class.java)
                i.putExtra("FREQUENCY", isOther)
                startActivityForResult(i, REQ_CODE_FREQUENCY)
            }
        })
        // Only the start date is required and the end date is optional. A compareDates result of
        // zero or more is rejected, so an end date equal to the start date also fails.
        btn_save.setOnClickListener {
            when (med?.prescriptionType) {
                "other" -> {
                    // If the "other" dose field is empty, save does nothing and shows no message.
                    if (dosage.text.toString().isNotEmpty()) {
                        // The dose is rebuilt from the typed weight and the current unit, for
                        // example "25" and "mg" give "25 mg". This replaces any dosage string set
                        // earlier by the unit picker.
                        editMedRequestObj.doseWeight = dosage.text.toString()
                        editMedRequestObj.dosage = editMedRequestObj.doseWeight.toString() + " " + editMedRequestObj.doseUnit

                        if (editMedRequestObj.startDate != null && editMedRequestObj.endDate != null) {
                            val startDate = editMedRequestObj.startDate
                            val endDate = editMedRequestObj.endDate
                            val isValid = Utility.compareDates(startDate!!, endDate!!)
                            Utility.printLog("DATE-VALUE", "" + isValid)
                            if (isValid >= 0) {
                                showWarningDialog("Start date should be lesser than end date")
                            } else {
                                showConfirmationDialog()
                            }
                        } else {
                            if (editMedRequestObj.startDate == null) {
                                showWarningDialog("Please select start date")
                            } else {
                                showConfirmationDialog()
                            }
                        }
                    }
                }
                "gdmt" -> {
                    // For "gdmt" the dose comes from the picker, so only the dates are checked.
                    if (editMedRequestObj.startDate != null && editMedRequestObj.endDate != null) {
                        val startDate = editMedRequestObj.startDate
                        val endDate = editMedRequestObj.endDate
                        val isValid = Utility.compareDates(startDate!!, endDate!!)
                        Utility.printLog("DATE-VALUE", "" + isValid)
                        if (isValid >= 0) {
                            showWarningDialog("Start date should be lesser than end date")
                        } else {
                            showConfirmationDialog()
                        }
                    } else {
                        if (editMedRequestObj.startDate == null) {
                            showWarningDialog("Please select start date")
                        } else {
                            showConfirmationDialog()
                        }
                    }
                }
            }
        }
        btn_discontinue.setOnClickListener {
            showDiscontinueConfirmationDialog()
        }
        // The "UNITS" flag goes to the unit list, and the chosen unit returns under REQ_CODE_UNIT.
        unit.setOnClickListener {
            val i = Intent(this, UnitsSelectionActivity::class.java)
            i.putExtra("UNITS", true)
            startActivityForResult(i, REQ_CODE_UNIT)
        }
        // The server's replies come back through these observers. A successful edit or discontinue
        // opens its success dialog, errors show as toasts, and a forced logout wipes local data
        // and returns to login.
        adjustMedicationViewModel.editMedResponceObj.observe(
            this,
            Observer {
                showSavedDialog()
            })
        adjustMedicationViewModel.discontinueMedResponceObj.observe(
            this, Observer {
                showDeletedDialog()
            })
        adjustMedicationViewModel.errorMessage.observe(this, Observer {
            Utility.showErrorToast(this, "$it")
        })
        adjustMedicationViewModel.onForcedLogOut.observe(this,
            Observer { aBoolean: Boolean? ->
                clearAppData(
                    true
                )
            })
        adjustMedicationViewModel.tokenExpired.observe(this, AdjustMedicationActivityOnCreate14)
    }

    /**
     * Only dismisses itself; the screen state is left unchanged so the user can correct the input.
     */
    private fun showWarningDialog(message: String?) {
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        builder.setTitle("Error")
        builder.setMessage(message)
        builder.setPositiveButton("Ok") { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
        }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Passes the whole medicine so the list can offer choices for it; the result returns under
     * REQ_CODE_DOSAGE.
     */
    private fun getDosage() {
        val i = Intent(this, DosageActivity::class.java)
        i.putExtra("MED-ITEM", med)
        // gdmt lists doses, other lists frequencies; the flag titles the screen accordingly.
        i.putExtra("DOSAGE", med?.prescriptionType == "gdmt")
        startActivityForResult(i, REQ_CODE_DOSAGE)
    }

    /**
     * Each branch runs only on RESULT_OK, so a cancelled picker changes nothing. A RESULT_OK
     * without its item extra throws at the !! uses.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_CODE_DOSAGE && resultCode == Activity.RESULT_OK) {
            selectedDosage = data?.getParcelableExtra("DOSAGE-ITEM")
            when (med?.prescriptionType) {
                "other" -> {
                    // For "other" the dosage screen returns a frequency, so only the frequency
                    // changes. The weight and unit in the compared string come from the local
                    // fields.
                    HcpPreferences.newDosageWithFrequency =
                        doseWeight + " " + doseUnit + " " +
                                selectedDosage!!.frequency
                    freq.text = selectedDosage?.frequency
                    editMedRequestObj.frequency = selectedDosage!!.frequency
                    if (!HcpPreferences.existingDosageWithFrequency.equals(HcpPreferences.newDosageWithFrequency)) {
                        if (editMedRequestObj.startDate != null && editMedRequestObj.startDate!!.isNotEmpty()) {
                            editMedRequestObj.startDate = null
                            editMedRequestObj.endDate = null
                            med_start.text = "... "
                            med_end.text = "... "
                        }
                    }
                }
                "gdmt" -> {
                    // Under NVS the pick replaces only the dose and keeps the current frequency.
                    // The weight and unit are split out with the same regexes used in onCreate.
                    if (HcpPreferences.featureGroup == "NVS") {
                        med_dosage.text = selectedDosage?.dosage

                        editMedRequestObj.dosage = selectedDosage!!.dosage
                        editMedRequestObj.doseWeight =
                            selectedDosage!!.dosage!!.replace("[^./0-9]".toRegex(), "")
                        editMedRequestObj.doseUnit = selectedDosage!!.dosage!!.replace("[^A-Za-z]".toRegex(), "")

                        // The match is literal. It equals the existing value only if the picked
                        // dosage reads as weight, one space, unit, as in "12.5 mg" plus " twice
                        // daily".
                        HcpPreferences.newDosageWithFrequency =
                            editMedRequestObj.dosage + " " +
                                    editMedRequestObj.frequency
                        if (!HcpPreferences.existingDosageWithFrequency.equals(HcpPreferences.newDosageWithFrequency)) {
                            if (editMedRequestObj.startDate != null && editMedRequestObj.startDate!!.isNotEmpty()) {
                                editMedRequestObj.startDate = null
                                editMedRequestObj.endDate = null
                                med_start.text = "... "
                                med_end.text = "... "
                            }
                        }
                    } else {
                        // Outside NVS the row shows the pick's display label, and the pick sets
                        // both dose and frequency.
                        med_dosage.text = selectedDosage?.display

                        editMedRequestObj.dosage = selectedDosage!!.dosage
                        editMedRequestObj.doseWeight =
                            selectedDosage!!.dosage!!.replace("[^./0-9]".toRegex(), "")
                        editMedRequestObj.doseUnit = selectedDosage!!.dosage!!.replace("[^A-Za-z]".toRegex(), "")
                        editMedRequestObj.frequency = selectedDosage!!.frequency

                        HcpPreferences.newDosageWithFrequency =
                            editMedRequestObj.dosage + " " +
                                    editMedRequestObj.frequency
                        if (!HcpPreferences.existingDosageWithFrequency.equals(HcpPreferences.newDosageWithFrequency)) {
                            if (editMedRequestObj.startDate != null && editMedRequestObj.startDate!!.isNotEmpty()) {
                                editMedRequestObj.startDate = null
                                editMedRequestObj.endDate = null
                                med_start.text = "... "
                                med_end.text = "... "
                            }
                        }
                    }
                }
            }
        }
        // The unit updates the screen, the local field and the request together. The request's
        // dosage here uses the request's own doseWeight, which typing does not update; for "other"
        // the save step rebuilds it from the text field anyway.
        if (requestCode == REQ_CODE_UNIT && resultCode == Activity.RESULT_OK) {
            selectedUnit = data?.getParcelableExtra("UNIT-ITEM")
            unit.text = selectedUnit!!.display
            doseUnit = selectedUnit!!.display
            editMedRequestObj.doseUnit = selectedUnit!!.display
            HcpPreferences.newDosageWithFrequency =
                doseWeight + " " + doseUnit + " " +
                        editMedRequestObj.frequency
            editMedRequestObj.dosage = editMedRequestObj.doseWeight.toString() + " " + selectedUnit!!.display
            if (!HcpPreferences.existingDosageWithFrequency.equals(HcpPreferences.newDosageWithFrequency)) {
                if (editMedRequestObj.startDate != null && editMedRequestObj.startDate!!.isNotEmpty()) {
                    editMedRequestObj.startDate = null
                    editMedRequestObj.endDate = null
                    med_start.text = "... "
                    med_end.text = "... "
                }
            }
        }
        // Reached only from the NVS frequency list. The compared string pairs the request's
        // current dosage with the new frequency.
        if (requestCode == REQ_CODE_FREQUENCY && resultCode == Activity.RESULT_OK) {
            selectedFrequency = data?.getParcelableExtra("FREQUENCY-ITEM")
            HcpPreferences.newDosageWithFrequency =
                editMedRequestObj.dosage + " " +
                        selectedFrequency!!.frequency
            freq.text = selectedFrequency!!.frequency
            editMedRequestObj.frequency = selectedFrequency!!.frequency
            if (!HcpPreferences.existingDosageWithFrequency.equals(HcpPreferences.newDosageWithFrequency)) {
                if (editMedRequestObj.startDate != null && editMedRequestObj.startDate!!.isNotEmpty()) {
                    editMedRequestObj.startDate = null
                    editMedRequestObj.endDate = null
                    med_start.text = "... "
                    med_end.text = "... "
                }
            }
        }
    }


    /**
     * The edit is sent only when YES is tapped; the result arrives later through
     * editMedResponceObj.
     */
    private fun showConfirmationDialog() {
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.text_alert))
        builder.setMessage(getString(R.string.text_edit_med_sure))
        builder.setPositiveButton("YES") { dialog: DialogInterface, id: Int ->
            val productParams: MutableMap<String, String> = HashMap()
            // The timestamp is passed to getVitalsTime in whole seconds, not milliseconds.
            productParams["Time"] =
                Utility.getVitalsTime(System.currentTimeMillis() / 1000)
            Countly.sharedInstance().recordEvent("event_adjust_medication", productParams, 1)
            // The notes are read from the field at confirm time, so edits made after the screen
            // loaded are included.
            editMedRequestObj.notes = med_specification.text.toString()
            // The request is linked to the current event report only when the screen was opened
            // from one; otherwise the id is cleared so an old value is not sent.
            if (HcpPreferences.isFromEventreport) {
                editMedRequestObj.patientEventAggrReportId = HcpPreferences.currentEventId
            } else editMedRequestObj.patientEventAggrReportId = null
            adjustMedicationViewModel.editMeds(
                HcpPreferences.currentUserId,
                med?.id!!, editMedRequestObj
            )
        }
        builder.setNegativeButton("No") { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
        }
        val alert = builder.create()
        alert.show()
    }

    /**
     * Sends only the event-report link, identified by the user id and medicine id. The outcome
     * arrives through discontinueMedResponceObj.
     */
    private fun showDiscontinueConfirmationDialog() {
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.text_alert))
        builder.setMessage(getString(R.string.text_discontinue_med_sure))
        builder.setPositiveButton("YES") { dialog: DialogInterface, id: Int ->
            if (HcpPreferences.isFromEventreport) {
                discontinueMedRequestObj.patientEventAggrReportId = HcpPreferences.currentEventId
            } else discontinueMedRequestObj.patientEventAggrReportId = null


            adjustMedicationViewModel.discontinueMeds(
                HcpPreferences.currentUserId,
                med?.id!!, discontinueMedRequestObj
            )
        }
        builder.setNegativeButton("No") { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
        }
        val alert = builder.create()
        alert.show()
    }

    /**
     * The FCM token is read before the preferences are cleared and written back after, so it is
     * the only preference value kept. The sticky ForcedLogOutEvent stays on the bus for
     * subscribers that register later.
     */
    private fun clearAppData(shouldLogout: Boolean) {
        if (shouldLogout) {
            EventBus.getDefault().postSticky(ForcedLogOutEvent(true))
        }
        val token = HcpPreferences.fcmToken
        HcpPreferences.clear()
        hcpDatabase?.clearAllTables()
        // After a 500 ms delay, finishAffinity closes this task's activities before the login
        // screen starts.
        Handler().postDelayed({
            HcpPreferences.fcmToken = token
            finishAffinity()
            val loginActivityIntent =
                Intent(this@AdjustMedicationActivity, LoginActivity::class.java)
            startActivity(loginActivityIntent)
        }, 500)
    }

    /**
     * The caller gets RESULT_OK with the medicine id under "TITRATION-ID". Both refresh events are
     * sticky, so screens that subscribe after this one finishes still receive them.
     */
    private fun showSavedDialog() {
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.responseSuccess))
        builder.setMessage(getString(R.string.text_edit_success))
        builder.setPositiveButton("Ok") { dialog: DialogInterface, id: Int ->
            dialog.dismiss()
            val intent = Intent()
            intent.putExtra("TITRATION-ID", med?.id)
            setResult(Activity.RESULT_OK, intent)
            EventBus.getDefault().postSticky(AdjustMedicationRefresh(true))
            EventBus.getDefault().postSticky(MedicationRefresh(true))
            finish()
        }
        val alert = builder.create()
        alert.show()
    }

    /**
     * Unlike the edit path, this sets no activity result and posts only the medication list
     * refresh.
     */
    private fun showDeletedDialog() {
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.responseSuccess))
        builder.setMessage(getString(R.string.text_med_discontinue))
        builder.setPositiveButton("Ok") { dialog: DialogInterface, id: Int ->
            dialog.dismiss()
            EventBus.getDefault().postSticky(MedicationRefresh(true))
            finish()
        }
        val alert = builder.create()
        alert.show()
    }
}

/*
 * Collects the details of one new prescription for the current user and sends them through
 * AddMedicationViewModel.addMedicine. Each form field opens a picker activity under its own
 * request code, and onActivityResult copies the returned parcelables into the labels and into the
 * single shared addMedRequestObj. A class named "Other" switches the form to a free-text mode with
 * prescriptionType "other"; any other class fills name, dosage and frequency from the picker
 * results as "gdmt". The add button validates the request, checks the start date against the end
 * date, records a Countly event and submits. LiveData observers then show a success dialog, an
 * error toast, a forced logout or a token refresh.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.medications.addmedication

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.Gravity
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseActivity
import com.solvedex.hcprpm.databinding.ActivityAddMedicationBinding
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.eventbus.AdjustMedicationRefresh
import com.solvedex.hcprpm.eventbus.ForcedLogOutEvent
import com.solvedex.hcprpm.eventbus.MedicationRefresh
import com.solvedex.hcprpm.eventbus.RefreshTokenEvent
import com.solvedex.hcprpm.model.Dosage
import com.solvedex.hcprpm.model.GdmtMedication
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.model.MedicationClass
import com.solvedex.hcprpm.model.Medicine
import com.solvedex.hcprpm.model.Units
import com.solvedex.hcprpm.model.request.AddMedRequestObj
import com.solvedex.hcprpm.ui.home.patient.detail.medications.frequency.FrequencySelectionActivity
import com.solvedex.hcprpm.ui.home.patient.detail.medications.medicationclasses.MedicationClassesActivity
import com.solvedex.hcprpm.ui.home.patient.detail.medications.medicationname.MedicationNamesActivity
import com.solvedex.hcprpm.ui.home.patient.detail.medications.units.UnitsSelectionActivity
import com.solvedex.hcprpm.ui.login.LoginActivity
import com.solvedex.hcprpm.utils.Utility

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

import kotlinx.android.synthetic.main.activity_add_medication.*

import ly.count.android.sdk.Countly

import org.greenrobot.eventbus.EventBus

/**
 * The class, name, dosage, unit and frequency results after the first all dereference
 * medicationClass with !!, so they assume a medication class was picked first.
 */
class AddMedicationActivity : BaseActivity() {

    /**
     * Chooses whether the end-date picker's negative button clears the date or just cancels. The
     * end-date listener sets it and CLEAR resets it.
     */
    var isEndDate = false
    /**
     * Set only from the REQ_CODE_CLASS result; a non-empty id is what unlocks the name picker.
     */
    private var medicationClass: MedicationClass? = null

    /**
     * Comes from the class or name result; a non-empty id is what unlocks the dosage picker.
     */
    private var gdmtMedication: GdmtMedication? = null

    /**
     * The one request object built up field by field. It is created in onCreate before any
     * listener can write to it, and it is what btn_add validates and submits.
     */
    private lateinit var addMedRequestObj: AddMedRequestObj

    private lateinit var addMedicationViewModel: AddMedicationViewModel
    private lateinit var binding: ActivityAddMedicationBinding
    /**
     * Holds the last picker results; selectedDosage supplies both the dosage and the frequency in
     * gdmt mode.
     */
    private var selectedDosage: Dosage? = null
    private var selectedUnit: Units? = null
    private var selectedFrequency: Dosage? = null
    /**
     * True after an "Other" class is chosen; it is passed to the frequency picker as the
     * "FREQUENCY" extra.
     */
    private var isOther = false
    /**
     * Request codes that tell onActivityResult which picker returned.
     */
    private val REQ_CODE_CLASS = 111
    private val REQ_CODE_NAME = 112
    private val REQ_CODE_DOSAGE = 113
    private val REQ_CODE_UNIT = 114
    private val REQ_CODE_FREQUENCY = 115

    private var hcpDatabase: HCPDatabase? = null
    /**
     * Result of Utility.compareDates. It is reset to -1 on each submit so that an empty end date
     * never blocks saving; any value of 0 or more stops the submit.
     */
    private var dateValue = -1

    /**
     * Keep the last picked dates so each picker reopens on the previous choice rather than on
     * today.
     */
    var startCalendar: Calendar = Calendar.getInstance()
    var endCalendar: Calendar = Calendar.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflates the data-bound layout and hands it the view model before the listeners below
        // touch any views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_medication)
        addMedicationViewModel = ViewModelProvider(this).get(AddMedicationViewModel::class.java)
        binding.model = addMedicationViewModel
        hcpDatabase = HCPDatabase.getAppDataBase(this)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        val params = Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER_HORIZONTAL
        action_title.layoutParams = params
        Countly.sharedInstance().recordView("Add Prescription")
        val ts = System.currentTimeMillis()
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val stDate = sdf.format(ts)
        // Every argument is empty except the literal "mg" and today's date in yyyy-MM-dd form, so
        // the start date passes validation even if the user never opens its picker.
        addMedRequestObj = AddMedRequestObj("", "", "", "", "", "", "mg", "", "", stDate, "","")

        back_iv.setOnClickListener({
            finish()
        })

        // The frequency field is only shown for the NVS feature group
        when (HcpPreferences.featureGroup) {
            "NVS" -> {
                freq_h.visibility = View.VISIBLE
                freq.visibility = View.VISIBLE
            }
            else -> {
                freq_h.visibility = View.GONE
                freq.visibility = View.GONE
            }
        }

        // The class picker has no precondition and is the entry point for filling the rest of the
        // form.
        med_type.setOnClickListener({
            val medClsIntent = Intent(this@AddMedicationActivity, MedicationClassesActivity::class.java)
            startActivityForResult(medClsIntent, REQ_CODE_CLASS)
        })

        med_name.setOnClickListener({
            // The name list is filtered by the chosen class id, which is sent as "CLASS_ID";
            // without a class only a warning is shown.
            if (medicationClass != null && medicationClass!!.id.isNotEmpty()) {
                val medNameIntent = Intent(this@AddMedicationActivity, MedicationNamesActivity::class.java)
                medNameIntent.putExtra("CLASS_ID", medicationClass!!.id)
                startActivityForResult(medNameIntent, REQ_CODE_NAME)
            } else {
                showWarningDialog("Select Medication type")
            }
        })

        med_dosage.setOnClickListener({
            if (gdmtMedication != null && gdmtMedication!!.id.isNotEmpty()) {
                // Builds a placeholder Medicine of type "gdmt" that carries only the chosen
                // gdmtMedication. It is sent as "MED-ITEM" with DOSAGE=true, and the result
                // returns under REQ_CODE_DOSAGE.
                val meds = Medicine("", "", "", "", "", "", gdmtMedication,
                        "", true, true, null, "",
                        "", "", "gdmt", null, "",
                        0, 0, "", "", "", null, "",false)
                val dosageIntent = Intent(this@AddMedicationActivity, AddMedicineDosageActivity::class.java)
                dosageIntent.putExtra("MED-ITEM", meds as Parcelable)
                dosageIntent.putExtra("DOSAGE", true)
                startActivityForResult(dosageIntent, REQ_CODE_DOSAGE)
            } else {
                showWarningDialog("Select Medication type")
            }
        })

        freq.setOnClickListener {

            // NVS picks a frequency from a list, others go through the dosage screen
            when (HcpPreferences.featureGroup) {
                "NVS" -> {
                    // NVS picks from a frequency list, and the result arrives under
                    // REQ_CODE_FREQUENCY.
                    val frequencyIntent = Intent(this@AddMedicationActivity, FrequencySelectionActivity::class.java)
                    frequencyIntent.putExtra("FREQUENCY", isOther)
                    startActivityForResult(frequencyIntent, REQ_CODE_FREQUENCY)
                }
                else -> {
                    // Outside NVS, frequency is picked through the dosage screen with a type
                    // "other" placeholder and DOSAGE=false. The REQ_CODE_DOSAGE handler then
                    // writes the returned display into the freq label when the class is "Other".
                    val meds = Medicine("", "", "", "", "", "", null,
                            "", true, true, null, "",
                            "", "", "other", null, "",
                            0, 0, "", "", "", null, "",false)
                    val dosageIntent = Intent(this@AddMedicationActivity, AddMedicineDosageActivity::class.java)
                    dosageIntent.putExtra("MED-ITEM", meds as Parcelable)
                    dosageIntent.putExtra("DOSAGE", false)
                    startActivityForResult(dosageIntent, REQ_CODE_DOSAGE)
                }
            }
        }

        // The returned unit is applied only when the class is "Other"; it ends up as doseUnit.
        unit.setOnClickListener({
            val unitsIntent = Intent(this@AddMedicationActivity, UnitsSelectionActivity::class.java)
            unitsIntent.putExtra("UNITS", true)
            startActivityForResult(unitsIntent, REQ_CODE_UNIT)
        })

        // The picker's zero-based month matches Calendar.MONTH, so it is set directly. The date is
        // stored as yyyy-MM-dd for the request and shown as dd MMM yyyy on screen.
        val dateSetListener = DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
            startCalendar.set(Calendar.YEAR, year)
            startCalendar.set(Calendar.MONTH, month)
            startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            val sdf1 = SimpleDateFormat("dd MMM yyyy", Locale.US)
            val sdfNew = SimpleDateFormat("yyyy-MM-dd", Locale.US)

            addMedRequestObj.startDate = sdfNew.format(startCalendar.time)
            med_start.text = sdf1.format(startCalendar.time)
        }

        med_start.setOnClickListener {
            val cal1: Calendar = Calendar.getInstance()
            // The picker opens on the current startCalendar value and has no minimum date, so past
            // start dates are allowed.
            DatePickerDialog(this@AddMedicationActivity, dateSetListener, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH),
                    startCalendar.get(Calendar.DAY_OF_MONTH)).show()
        }

        // Same formatting as the start listener, but it also marks an end date as present so the
        // next opening offers CLEAR.
        val dateSetListener1 = DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
            endCalendar.set(Calendar.YEAR, year)
            endCalendar.set(Calendar.MONTH, month)
            endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            val sdf1 = SimpleDateFormat("dd MMM yyyy", Locale.US)
            val sdfNew = SimpleDateFormat("yyyy-MM-dd", Locale.US)

            addMedRequestObj.endDate = sdfNew.format(endCalendar.time)
            isEndDate = true
            med_end.text = sdf1.format(endCalendar.time)
        }

        med_end.setOnClickListener {
            val cal1: Calendar = Calendar.getInstance()
            cal1.add(Calendar.DAY_OF_MONTH, 0)
            val dialog = DatePickerDialog(this@AddMedicationActivity, dateSetListener1, endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH),
                    endCalendar.get(Calendar.DAY_OF_MONTH))
            // The minimum date is today, so no past end date can be chosen.
            dialog.datePicker.minDate = cal1.timeInMillis

            // Once an end date is set, the negative button clears it instead of cancelling
            if (isEndDate) {
                dialog.setButton(Dialog.BUTTON_NEGATIVE, "CLEAR",
                        DialogInterface.OnClickListener { dialog, which ->
                            when (which) {
                                Dialog.BUTTON_NEGATIVE -> {
                                    // An empty endDate makes btn_add skip the date comparison, so
                                    // clearing here also removes the ordering check.
                                    addMedRequestObj.endDate = ""
                                    med_end.text = "... "
                                    isEndDate = false
                                }
                            }
                        })

            } else {
                // The CANCEL handler only logs; the picker closes and the state stays as it was.
                dialog.setButton(Dialog.BUTTON_NEGATIVE, "CANCEL",
                        DialogInterface.OnClickListener { dialog, which ->
                            when (which) {
                                Dialog.BUTTON_NEGATIVE -> {
                                    Utility.printLog("HI", "CANCEL")
                                }
                            }
                        })
            }
            dialog.show()
        }

        btn_add.setOnClickListener {
            // In "other" mode the name comes from free text and the dosage joins the typed amount
            // with doseUnit, for example "20" and "mg" give "20 mg". An empty amount leaves the
            // dosage empty, so the check below rejects it. This also overwrites any name or dosage
            // left from an earlier gdmt choice.
            if (addMedRequestObj.prescriptionType == "other") {
                addMedRequestObj.name = med_name_other.text.toString()
                addMedRequestObj.gdmtMedication = null
                addMedRequestObj.doseWeight = dosage.text.toString()
                addMedRequestObj.dosage = if (dosage.text.isEmpty()) "" else dosage.text.toString() + " " + addMedRequestObj.doseUnit
            } else {
                // Gdmt prescriptions carry no separate weight or unit, so both are blanked.
                addMedRequestObj.doseWeight = ""
                addMedRequestObj.doseUnit = ""

            }

            // Checks run in form order, and only the first missing field is reported.
            if (addMedRequestObj.medicationClass.isEmpty()) {
                showWarningDialog("Please select medication type")
                return@setOnClickListener
            }
            if (addMedRequestObj.name.isEmpty()) {
                showWarningDialog("Please enter medication name")
                return@setOnClickListener
            }
            if (addMedRequestObj.dosage.isEmpty()) {
                showWarningDialog("Please enter medication dosage")
                return@setOnClickListener
            }
            if (addMedRequestObj.frequency.isEmpty()) {
                showWarningDialog("Please select medication frequency")
                return@setOnClickListener
            }
            if (addMedRequestObj.startDate.isEmpty()) {
                showWarningDialog("Please select start date")
                return@setOnClickListener
            }

            // Repeats the checks above and adds prescriptionType, so a request without a type ends
            // in the generic "select all details" warning.
            if (addMedRequestObj.name.isNotEmpty() && addMedRequestObj.medicationClass.isNotEmpty()
                    && addMedRequestObj.prescriptionType.isNotEmpty() && addMedRequestObj.dosage.isNotEmpty()
                    && addMedRequestObj.frequency.isNotEmpty() && addMedRequestObj.startDate.isNotEmpty()) {
                dateValue = -1
                val endDate = addMedRequestObj.endDate
                if (endDate!!.isNotEmpty()) {
                    // Compares only when an end date is set; a result of 0 or more blocks the save
                    // with the ordering warning.
                    dateValue = Utility.compareDates(addMedRequestObj.startDate, addMedRequestObj.endDate!!)
                    Utility.printLog("DATE-VALUE", "" + dateValue)
                }
                if (dateValue >= 0) {
                    showWarningDialog("Start date should be lesser than end date")
                } else {
                    addMedRequestObj.notes = med_specification.text.toString()

                    // Ties the prescription to the current event report only when this screen was
                    // opened from one; otherwise the link is sent as null.
                    if (HcpPreferences.isFromEventreport) {
                        addMedRequestObj.patientEventAggrReportId = HcpPreferences.currentEventId
                    } else {
                        addMedRequestObj.patientEventAggrReportId = null
                    }

                    // The event time is passed to Utility.getVitalsTime in seconds, which is why
                    // the milliseconds are divided by 1000.
                    val eventHashmap = HashMap<String, String>()
                    eventHashmap["Time"] = Utility.getVitalsTime(System.currentTimeMillis() / 1000)
                    eventHashmap["Name"] = addMedRequestObj.name
                    eventHashmap["Type"] = addMedRequestObj.prescriptionType
                    Countly.sharedInstance().recordEvent("event_new_prescription", eventHashmap, 1)

                    // The outcome comes back only through the observers below; this click handler
                    // gets nothing back.
                    addMedicationViewModel.addMedicine(HcpPreferences.currentUserId, addMedRequestObj)
                }

            } else {
                showWarningDialog("Please select all details")
            }
        }

        // Any emitted value counts as success; the payload itself is ignored.
        addMedicationViewModel.addMedResponceObj.observe(this,
                { s ->
                    showSavedDialog()
                })

        addMedicationViewModel.errorMessage.observe(this,
                { s ->
                    Utility.showErrorToast(this, "" + s)
                })

        // Wipes local data and returns to login; see clearAppData.
        addMedicationViewModel.onForcedLogOut.observe(this,
                { returns ->
                    clearAppData(true)
                })

        // Posts a sticky RefreshTokenEvent; the refresh itself happens in whatever subscriber
        // receives it.
        addMedicationViewModel.tokenExpired.observe(this,
                { s ->
                    EventBus.getDefault().postSticky(RefreshTokenEvent(true))
                })
    }

    /**
     * Posts a sticky ForcedLogOutEvent when asked, then clears preferences and all database
     * tables. After 500 ms it restores the FCM token, finishes every activity in the task and
     * opens LoginActivity. The token must be read before clear() or it would be lost.
     */
    private fun clearAppData(forcedLogOut: Boolean) {
        if (forcedLogOut)
            EventBus.getDefault().postSticky(ForcedLogOutEvent(true))

        // The FCM token survives the wipe so it can be restored afterwards
        val fcmToken = HcpPreferences.fcmToken
        HcpPreferences.clear()
        hcpDatabase?.clearAllTables()

        // Handler() binds to the calling thread's looper, here the main thread, so the restart
        // runs on the UI thread after the delay.
        Handler().postDelayed({
            HcpPreferences.fcmToken = fcmToken
            finishAffinity()
            startActivity(Intent(this@AddMedicationActivity, LoginActivity::class.java))
        }, 500)
    }

    /**
     * A single-button error dialog used for every validation message on this screen.
     */
    private fun showWarningDialog(msg: String) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this@AddMedicationActivity)

        builder.setTitle("Error")
        builder.setMessage(msg)

        builder.setPositiveButton("Ok", { dialog, which ->
            dialog.dismiss()
        })

        val dialog: AlertDialog = builder.create()
        dialog.show()
    }

    /**
     * Only RESULT_OK is handled; a cancelled picker leaves all form state unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQ_CODE_CLASS) {
                medicationClass = data?.getParcelableExtra("CLASS-ITEM")
                // A non-"Other" class result also carries a default GDMT medication and dosage, so
                // one pick fills the name, dosage and frequency and hides the free-text inputs.
                if (medicationClass!!.name != "Other") {
                    selectedDosage = data?.getParcelableExtra("DOSAGE-ITEM")
                    gdmtMedication = data?.getParcelableExtra("GDMT-ITEM")
                    med_type.text = medicationClass!!.name
                    med_name.text = gdmtMedication!!.name
                    // NVS shows the raw dosage value, while other groups show the dosage's display
                    // text.
                    if (HcpPreferences.featureGroup == "NVS") {
                        med_dosage.text = selectedDosage!!.dosage
                    } else {
                        med_dosage.text = selectedDosage!!.display
                    }

                    med_name.visibility = View.VISIBLE
                    med_name_other.visibility = View.GONE

                    other_dosage.visibility = View.GONE
                    med_dosage_h.visibility = View.VISIBLE
                    med_dosage.visibility = View.VISIBLE

                    addMedRequestObj.name = gdmtMedication!!.name
                    addMedRequestObj.medicationClass = medicationClass!!.id
                    addMedRequestObj.gdmtMedication = gdmtMedication!!.id
                    addMedRequestObj.prescriptionType = "gdmt"

                    addMedRequestObj.dosage = selectedDosage!!.dosage
                    addMedRequestObj.frequency = selectedDosage!!.frequency
                    isOther = false

                } else {
                    // "Other" switches to free-text mode, and later pickers branch on this class
                    // name.
                    isOther = true
                    setupForOtherMed()
                }
            } else if (requestCode == REQ_CODE_NAME) {
                // Same filling as the class result, but the class itself is kept; only the
                // medication and its default dosage change.
                selectedDosage = data?.getParcelableExtra("DOSAGE-ITEM")
                gdmtMedication = data?.getParcelableExtra("GDMT-ITEM")

                med_type.text = medicationClass!!.name
                med_name.text = gdmtMedication!!.name
                if (HcpPreferences.featureGroup == "NVS") {
                    med_dosage.text = selectedDosage!!.dosage
                } else {
                    med_dosage.text = selectedDosage!!.display
                }

                addMedRequestObj.name = gdmtMedication!!.name
                addMedRequestObj.medicationClass = medicationClass!!.id
                addMedRequestObj.gdmtMedication = gdmtMedication!!.id
                addMedRequestObj.prescriptionType = "gdmt"

                addMedRequestObj.dosage = selectedDosage!!.dosage
                addMedRequestObj.frequency = selectedDosage!!.frequency

            } else if (requestCode == REQ_CODE_DOSAGE) {

                // This one code serves both the gdmt dosage picker and the non-NVS frequency
                // picker; the class name decides which field the result fills.
                selectedDosage = data?.getParcelableExtra("DOSAGE-ITEM")
                med_type.text = medicationClass!!.name

                if (medicationClass!!.name != "Other") {
                    med_name.text = gdmtMedication!!.name
                    med_dosage.text = selectedDosage!!.display
                    addMedRequestObj.name = gdmtMedication!!.name
                    addMedRequestObj.gdmtMedication = gdmtMedication!!.id
                    addMedRequestObj.prescriptionType = "gdmt"
                    addMedRequestObj.dosage = selectedDosage!!.dosage

                } else {
                    // In "Other" mode the returned item stands for a frequency, so its display
                    // goes into the freq label instead of the dosage label.
                    freq.text = selectedDosage!!.display
                    addMedRequestObj.prescriptionType = "other"
                }

                addMedRequestObj.medicationClass = medicationClass!!.id
                // Both branches take the frequency from the returned dosage item.
                addMedRequestObj.frequency = selectedDosage!!.frequency


            } else if (requestCode == REQ_CODE_UNIT) {
                // Unit results outside "Other" mode are ignored.
                if (medicationClass!!.name == "Other") {
                    selectedUnit = data?.getParcelableExtra("UNIT-ITEM")
                    unit.text = selectedUnit!!.display
                    addMedRequestObj.doseUnit = selectedUnit!!.display
                }
            } else if (requestCode == REQ_CODE_FREQUENCY) {
                // NVS path: both the label and the request use the frequency string itself.
                selectedFrequency = data?.getParcelableExtra("FREQUENCY-ITEM")
                freq.text = selectedFrequency!!.frequency
                addMedRequestObj.frequency = selectedFrequency!!.frequency

                Utility.printLog("DATA", "DATA")
            }
        }
    }


    /**
     * Puts the form into free-text mode. The frequency is reset so one from an earlier gdmt pick
     * cannot carry over, and the frequency row is shown whatever the feature group.
     */
    private fun setupForOtherMed() {
        addMedRequestObj.prescriptionType = "other"
        addMedRequestObj.medicationClass = medicationClass!!.id
        addMedRequestObj.frequency = ""
        freq.text = ""
        med_type.text = medicationClass!!.name

        other_dosage.visibility = View.VISIBLE
        freq_h.visibility = View.VISIBLE
        freq.visibility = View.VISIBLE

        med_dosage_h.visibility = View.GONE
        med_dosage.visibility = View.GONE
        med_name.visibility = View.GONE
        med_name_other.visibility = View.VISIBLE


    }

    /**
     * On Ok it posts sticky MedicationRefresh and AdjustMedicationRefresh events so other screens
     * reload, then closes this screen. Dismissing any other way posts nothing.
     */
    private fun showSavedDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this@AddMedicationActivity)

        builder.setTitle(getString(R.string.responseSuccess))
        builder.setMessage(getString(R.string.text_med_add_success))

        builder.setPositiveButton("Ok",
                DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    EventBus.getDefault().postSticky(MedicationRefresh(true))
                    EventBus.getDefault().postSticky(AdjustMedicationRefresh(true))
                    finish()
                })

        val dialog: AlertDialog = builder.create()
        dialog.show()
    }

}

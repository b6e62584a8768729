/*
 * Lets the user pick a reason for declining or changing the recommended medicine of one medication
 * group, and optionally pick a replacement medicine and dosage. It reports the result to other
 * screens through sticky EventBus events and then closes. onCreate reads the group code and name
 * from the intent, wires the adapter's three callbacks and the date listener, observes the view
 * model, and then requests the group's current medicine. That response seeds the shared
 * customAction. The picker results in onActivityResult and date edits in onDateChanged then
 * overwrite it until done packs it into an UpdatedMedicineModel.
 */
package com.solvedex.hcprpm.ui.titrationevent.declinechangerecommendation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseActivity
import com.solvedex.hcprpm.databinding.ActivityDeclineChangeRecommendationBinding
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.eventbus.CancelledTitrationEvent
import com.solvedex.hcprpm.eventbus.ForcedLogOutEvent
import com.solvedex.hcprpm.eventbus.RefreshTokenEvent
import com.solvedex.hcprpm.eventbus.UpdatedTitrationEvent
import com.solvedex.hcprpm.model.CustomAction
import com.solvedex.hcprpm.model.DeclineOrChangeMedication
import com.solvedex.hcprpm.model.Dosage
import com.solvedex.hcprpm.model.GdmtMedication
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.model.Medicine
import com.solvedex.hcprpm.model.UpdatedMedicineModel
import com.solvedex.hcprpm.model.response.MedByClassResponseObj
import com.solvedex.hcprpm.ui.home.patient.detail.medications.addmedication.AddMedicineDosageActivity
import com.solvedex.hcprpm.ui.login.LoginActivity
import com.solvedex.hcprpm.ui.titrationevent.changemedication.GroupMedicationNamesActivity
import com.solvedex.hcprpm.ui.titrationevent.dateListener
import com.solvedex.hcprpm.ui.titrationevent.titrationeventutils.titrationeventmodels.TitrationDeclineOption
import com.solvedex.hcprpm.utils.Utility
import com.solvedex.hcprpm.utils.extension.onTextChanged
import com.solvedex.hcprpm.utils.extension.smoothScrollTo
import kotlinx.android.synthetic.main.activity_decline_change_recommendation.*
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Locale

class DeclineChangeRecommendationActivity : BaseActivity(), dateListener {
    /**
     * Group code from the "GROUP_CODE" extra. It is dereferenced with !! in onCreate and in the
     * done handler, and it is passed on to the name picker.
     */
    private var medGroup: String? = null
    lateinit var declineChangeRecommendationViewModel: DeclineChangeRecommendationViewModel
    private lateinit var binding: ActivityDeclineChangeRecommendationBinding
    /**
     * Index of the last tapped option, starting at 0. The done handler attaches customAction only
     * while this is still 0.
     */
    var itemSelectedPosition = 0
    private var hcpDatabase: HCPDatabase? = null
    /**
     * Set by the adapter's selection callback. The done handler reads its key and name, and the
     * notes field is kept in step for the "other" option.
     */
    var selectedDeclineOption: TitrationDeclineOption? = null
    private var updatedMedicineModel: UpdatedMedicineModel? = null
    /**
     * The two request codes tell onActivityResult whether the result came from the name picker or
     * the dosage picker.
     */
    private val REQ_CODE_NAME = 112
    private val REQ_CODE_DOSAGE = 113
    private var selectedDosage: Dosage? = null
    /**
     * Filled from the view model's group lookup or from the name picker. The dosage picker opens
     * only when its id is non-empty.
     */
    private var gdmtMedication: GdmtMedication? = null
    private var selectedMedicineName = ""
    private var medGroupName: String? = null
    /**
     * Holds the replacement name, dosage and frequency shown by the adapter. A name pick rebuilds
     * it, and a dosage pick creates it if absent.
     */
    private var declineOrChangeMedication: DeclineOrChangeMedication? = null
    /**
     * Created once in onCreate. It is the single draft of medication id, start date, dosage,
     * frequency and notes that the done handler sends.
     */
    private var customAction: CustomAction? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_decline_change_recommendation)
        declineChangeRecommendationViewModel =
            ViewModelProvider(this).get(DeclineChangeRecommendationViewModel::class.java)
        binding.viewModel = declineChangeRecommendationViewModel
        medGroup = intent.getStringExtra("GROUP_CODE")
        medGroupName = intent.getStringExtra("GROUP_NAME")
        // Both intent extras are expected to be present, since they are later dereferenced with
        // !!.
        Utility.printLog("MED-GROUP_CODE", medGroup!!)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // Replaces the hidden default title with action_title centred horizontally in the toolbar.
        val params = Toolbar.LayoutParams(
            Toolbar.LayoutParams.WRAP_CONTENT,
            Toolbar.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.CENTER_HORIZONTAL
        action_title.layoutParams = params
        action_title.text = resources.getString(R.string.decline_or_change_manually)
        hcpDatabase = HCPDatabase.getAppDataBase(this)
        customAction = CustomAction()
        back_iv.setOnClickListener {
            onBackPressed()
        }

        done_btn.setOnClickListener {
            // When no start date was loaded or picked, today's date is used. The pattern is
            // yyyy-MM-dd with Locale.US, so the digits stay ASCII.
            if (customAction!!.startDate == null) {
                val date = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                    .format(System.currentTimeMillis())
                customAction?.startDate = date
            }

            // The medicine name and customAction are sent only when a medication id is known and
            // option 0 is selected. For example, tapping option 2 sends the name " " with a null
            // action, even if a replacement was picked.
            if (customAction?.GDMTMedicationId != null && itemSelectedPosition == 0)
                updatedMedicineModel = UpdatedMedicineModel(
                    medGroup!!,
                    selectedMedicineName,
                    selectedDeclineOption!!.optionKey,
                    selectedDeclineOption!!.optionName,
                    customAction!!
                )
            else
                updatedMedicineModel = UpdatedMedicineModel(
                    medGroup!!,
                    " ",
                    selectedDeclineOption!!.optionKey,
                    selectedDeclineOption!!.optionName,
                    null
                )
            // The event is posted sticky, so a subscriber that registers after this activity
            // finishes still receives the last UpdatedTitrationEvent.
            EventBus.getDefault().postSticky(
                UpdatedTitrationEvent(
                    updatedMedicineModel!!
                )
            )
            finish()
        }

        cancel_btn.setOnClickListener {
            onBackPressed()
        }
        // The adapter receives, in order, the option-selection callback, the medicine-name picker
        // launcher and the dosage picker launcher, plus this activity as its dateListener.
        decline_recommendation_list.adapter = DeclineChangeRecommendationAdapter(this, { pos, list ->
            selectedDeclineOption = list[pos]
            itemSelectedPosition = pos
            // The option whose key matches the decline_code_other resource needs free-text notes.
            // For that option, done stays disabled while the notes field is empty.
            if (selectedDeclineOption?.optionKey ==
                resources.getString(
                    R.string.decline_code_other
                )
            ) {
                notes_container.visibility = View.VISIBLE
                scrollview_container.smoothScrollTo(notes_container)
                done_btn.isEnabled = notes_et.text.isNotEmpty()
                // The notes are copied right away and then on each text change, so the selected
                // option always carries the current text.
                selectedDeclineOption?.notes = notes_et.text.toString()
                notes_et.onTextChanged {
                    done_btn.isEnabled = it.isNotEmpty()
                    selectedDeclineOption!!.notes = notes_et.text.toString()
                }
            } else {
                // Clearing the text before hiding means a later tap on "other" starts with empty
                // notes and a disabled done button.
                notes_et.text.clear()
                selectedDeclineOption!!.notes = null
                notes_container.visibility = View.GONE
                done_btn.isEnabled = true
            }
        }, {
            // Opens the medicine-name picker for this group. Its result arrives in
            // onActivityResult under REQ_CODE_NAME.
            val intent =
                Intent(this, GroupMedicationNamesActivity::class.java)
            intent.putExtra("GROUP_CODE", medGroup)
            startActivityForResult(intent, REQ_CODE_NAME)
        },
            {
                // Wraps the chosen GdmtMedication in a Medicine of type "gdmt" with every other
                // field blank or default. The DOSAGE flag is passed as true. Without a chosen
                // medicine, the user is warned instead.
                if (gdmtMedication != null && gdmtMedication!!.id.isNotEmpty()) {
                    val medItem = gdmtMedication?.let {
                        Medicine(
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            it, "", true, true, null, "", "", "", "gdmt", null,
                            "", 0, 0, "", "", "", null, "", false
                        )
                    }
                    val intent =
                        Intent(this, AddMedicineDosageActivity::class.java)
                    intent.putExtra("MED-ITEM", medItem)
                    intent.putExtra("DOSAGE", true)
                    startActivityForResult(intent, REQ_CODE_DOSAGE)
                } else
                    showWarningDialog("Please select medicine")
            },
            this
        )
        // An empty list is ignored, so the adapter keeps whatever options it already shows.
        declineChangeRecommendationViewModel.titrationDeclineOptionsLiveDataList.observe(this,
            Observer {
                if (it.isNotEmpty()) {
                    loadList(it)
                }
            })
        // When the token expires, a sticky RefreshTokenEvent is posted for another component to
        // act on. This screen stays open.
        declineChangeRecommendationViewModel.tokenExpired.observe(this, Observer {
            EventBus.getDefault().postSticky(
                RefreshTokenEvent(true)
            )
        })
        declineChangeRecommendationViewModel.onForcedLogOut.observe(this, Observer {
            clearAppData(true)
        })
        // The group's current medicine arrives here after getmedicineByClass and seeds
        // customAction and the adapter.
        declineChangeRecommendationViewModel.medByClassResponseObj.observe(this, Observer {
            gdmtMedication = it.gdmtMedication
            loadCurrentMed(it)
        })

        // The group name is given to the adapter before the fetch below is started.
        with(decline_recommendation_list.adapter as DeclineChangeRecommendationAdapter) {
            setGroupName(medGroupName!!)
        }
        declineChangeRecommendationViewModel.getmedicineByClass(medGroup!!)
    }

    /**
     * When forcedFully is true, a sticky ForcedLogOutEvent is posted first. Preferences and every
     * database table are then wiped.
     */
    private fun clearAppData(forcedFully: Boolean) {
        // Keep the FCM token across the wipe, then restart at login
        if (forcedFully) EventBus.getDefault().postSticky(ForcedLogOutEvent(true))
        val fcmToken = HcpPreferences.fcmToken
        HcpPreferences.clear()
        hcpDatabase?.clearAllTables()
        val handler = Handler()
        // The token is written back only inside the delayed runnable, 500 ms later. All activities
        // in the task are then closed and login is started fresh.
        handler.postDelayed({
            HcpPreferences.fcmToken = fcmToken
            finishAffinity()
            startActivity(Intent(this, LoginActivity::class.java))
        }, 500)
    }

    /**
     * Hands the options to the adapter through addDeclineOptionsList. It is called only with
     * non-empty lists.
     */
    private fun loadList(declineChangeRecommendationList: List<TitrationDeclineOption>) {
        with(decline_recommendation_list.adapter as DeclineChangeRecommendationAdapter) {
            this.addDeclineOptionsList(declineChangeRecommendationList)
        }
    }


    /**
     * Copies the current medicine's start date, dosage, frequency and notes into customAction.
     * gdmtMedication must be non-null, but a null medicine leaves those four fields null.
     */
    private fun loadCurrentMed(medByClassResponseObj: MedByClassResponseObj) {
        customAction!!.GDMTMedicationId = medByClassResponseObj.gdmtMedication!!.id
        customAction!!.startDate = medByClassResponseObj.medicine?.startDate
        customAction!!.dosage = medByClassResponseObj.medicine?.dosage
        customAction!!.frequency = medByClassResponseObj.medicine?.frequency
        customAction!!.notes = medByClassResponseObj.medicine?.notes
        selectedMedicineName = medByClassResponseObj.gdmtMedication!!.name
        Utility.printLog("OLD-CUSTOM-ACTION", ":" + customAction)
        with(decline_recommendation_list.adapter as DeclineChangeRecommendationAdapter) {
            this.setCurrentMedication(medByClassResponseObj)
        }
    }

    /**
     * Called by the adapter through dateListener. It replaces only the start date and keeps the
     * other customAction fields.
     */
    override fun onDateChanged(date: String) {
        customAction?.startDate = date
        Utility.printLog("NEW-CUSTOM-ACTION-THREE", ":" + customAction)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picker results are ignored, which leaves customAction and the
        // adapter unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQ_CODE_NAME) {
                // A name pick starts a fresh replacement record. It needs both the "DOSAGE-ITEM"
                // and "GDMT-ITEM" extras, since both are dereferenced with !!.
                declineOrChangeMedication = DeclineOrChangeMedication(null, null, null, null)
                selectedDosage = data?.getParcelableExtra("DOSAGE-ITEM")
                gdmtMedication = data?.getParcelableExtra("GDMT-ITEM")
                customAction?.apply {
                    GDMTMedicationId = gdmtMedication?.id
                    dosage = selectedDosage?.dosage
                    frequency = selectedDosage?.frequency
                }
                Utility.printLog("NEW-CUSTOM-ACTION-ONE", ":" + customAction)
                with(declineOrChangeMedication!!) {
                    medicationName = gdmtMedication!!.name
                    medicationDosage = selectedDosage!!.dosage
                    medicationFrequency = selectedDosage!!.frequency
                }
                // The picked name replaces the one from loadCurrentMed, so the done handler sends
                // the replacement's name.
                selectedMedicineName = gdmtMedication!!.name
                with(decline_recommendation_list.adapter as DeclineChangeRecommendationAdapter) {
                    this.updateMedication(declineOrChangeMedication!!)
                }
            } else if (requestCode == REQ_CODE_DOSAGE) {
                // A dosage pick made before any name pick builds the record from the current
                // gdmtMedication name.
                if (declineOrChangeMedication == null)
                    declineOrChangeMedication =
                        DeclineOrChangeMedication(gdmtMedication!!.name, null, null, null)
                selectedDosage = data?.getParcelableExtra("DOSAGE-ITEM")
                with(declineOrChangeMedication!!) {
                    medicationDosage = selectedDosage!!.dosage
                    medicationFrequency = selectedDosage!!.frequency
                }
                // Only dosage and frequency change here. The medication id stays the one from the
                // lookup or the last name pick.
                customAction?.apply {
                    dosage = selectedDosage?.dosage
                    frequency = selectedDosage?.frequency
                }
                Utility.printLog("NEW-CUSTOM-ACTION-TWO", ":" + customAction)
                with(decline_recommendation_list.adapter as DeclineChangeRecommendationAdapter) {
                    this.updateMedication(declineOrChangeMedication!!)
                }
            }
        }
    }

    // Posts a sticky cancellation event for this medication group before closing
    override fun onBackPressed() {
        // The toolbar back icon and the cancel button both route here, as does system back. The
        // group code and name are sent so that subscribers can tell which group was cancelled.
        EventBus.getDefault().postSticky(
            CancelledTitrationEvent(
                medGroup,
                medGroupName
            )
        )
        finish()
    }

    /**
     * The argument becomes the dialog's message, while the title is always "Error". The single
     * "Ok" button only dismisses the dialog.
     */
    private fun showWarningDialog(title: String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Error")
        builder.setMessage(title)
        builder.setPositiveButton("Ok") { dialog, which ->
            dialog.dismiss()
        }
        val dialog = builder.create()
        dialog.show()
    }
}

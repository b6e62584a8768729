/*
 * Lists the medication names of the class whose id arrives in the CLASS_ID extra and lets the user
 * pick one. A picked name is wrapped in a Medicine and handed to AddMedicineDosageActivity. When
 * that screen returns a dosage, this activity returns both the dosage and the picked medication to
 * its own caller and closes. The view model feeds the list and also signals forced logout, which
 * wipes local data and restarts at login, or token expiry, which posts a sticky refresh event.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.medications.medicationname

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseActivity
import com.solvedex.hcprpm.databinding.ActivityMedicationNamesBinding
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.eventbus.ForcedLogOutEvent
import com.solvedex.hcprpm.eventbus.RefreshTokenEvent
import com.solvedex.hcprpm.model.Dosage
import com.solvedex.hcprpm.model.GdmtMedication
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.model.Medicine
import com.solvedex.hcprpm.ui.home.patient.detail.medications.addmedication.AddMedicineDosageActivity
import com.solvedex.hcprpm.ui.login.LoginActivity
import kotlinx.android.synthetic.main.activity_medication_names.*
import org.greenrobot.eventbus.EventBus

class MedicationNamesActivity : BaseActivity() {
    lateinit var binding: ActivityMedicationNamesBinding
    lateinit var adapter: MedicationNamesAdapter
    lateinit var medicationNamesViewModel: MedicationNamesViewModel
    private var medClass: String? = null
    private var hcpDatabase: HCPDatabase? = null
    private var selectedDosage: Dosage? = null
    private val REQ_CODE_DOSAGE = 113
    private var gdmtMedication: GdmtMedication? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the picked medication after recreation, so onActivityResult can still return it
        // if the activity was rebuilt while the dosage screen was open.
        gdmtMedication = savedInstanceState?.getParcelable<GdmtMedication>("SELECTED-GDMT-ITEM")
        binding = DataBindingUtil.setContentView(this, R.layout.activity_medication_names)
        medicationNamesViewModel = ViewModelProvider(this).get(MedicationNamesViewModel::class.java)
        binding.viewModel = medicationNamesViewModel
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // Wrap-content size with horizontal-centre gravity keeps the custom title centred in the
        // toolbar.
        val layoutParams = Toolbar.LayoutParams(
                Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
        action_title.layoutParams = layoutParams
        hcpDatabase = HCPDatabase.getAppDataBase(this)
        back_iv.setOnClickListener { finish() }
        val intent = intent
        medClass = intent.getStringExtra("CLASS_ID")
        // A fetch starts only for a non-empty class id; with an empty id nothing is requested and
        // the list shows zero rows.
        if (medClass!!.isNotEmpty()) {
            medicationNamesViewModel.fetchMedNamesList(medClass!!)
        }
        // Each click records the tapped medication before opening the dosage screen, because
        // onActivityResult later returns that same field.
        name_list.adapter = MedicationNamesAdapter(this) { it ->
            gdmtMedication = it
            // Apart from the picked medication, the "gdmt" marker, the true flags and the zero
            // counts, this Medicine carries only blank strings and nulls.
            val medicationItem = Medicine(
                    "", "", "", "", "", "", gdmtMedication,
                    "", true, true, null, "", "", "", "gdmt", null, "", 0, 0, "", "", "", null, "", false
            )
            val intent = Intent(this@MedicationNamesActivity, AddMedicineDosageActivity::class.java)
            intent.putExtra("MED-ITEM", medicationItem)
            intent.putExtra("DOSAGE",true)
            startActivityForResult(intent, REQ_CODE_DOSAGE)
        }
        // Each emission replaces the adapter's whole list rather than appending to it.
        medicationNamesViewModel.gdmtMedResponceObj.observe(this, Observer { namesList ->
            (name_list.adapter as MedicationNamesAdapter).addHistoryDataList(namesList)
        })
        medicationNamesViewModel.onForcedLogOut.observe(this, Observer { logOut ->
            clearAppData(true)

        })
        // Posting the event sticky keeps it in the bus, so subscribers that register later still
        // receive it.
        medicationNamesViewModel.tokenExpired.observe(this, Observer { tokenExpired ->
           EventBus.getDefault().postSticky(RefreshTokenEvent(true))
        })
    }
    // Wipes local data but keeps the FCM token, then returns to the login screen.
    private fun clearAppData(isEventBus:Boolean) {
        if (isEventBus) {
            EventBus.getDefault().postSticky(ForcedLogOutEvent(true))
        }
        // The FCM token is read before the preferences are cleared and written back 500 ms later,
        // so it survives the wipe.
        val fcmToken = HcpPreferences.fcmToken
        HcpPreferences.clear()
        hcpDatabase?.clearAllTables()
        Handler().postDelayed({
            HcpPreferences.fcmToken = fcmToken
            // finishAffinity closes every activity in the task before login opens, so Back cannot
            // return to screens showing wiped data.
            finishAffinity()
            startActivity(Intent(this@MedicationNamesActivity, LoginActivity::class.java))

        }, 500)
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("SELECTED-GDMT-ITEM", gdmtMedication)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK reply to the dosage request is handled; after a cancel, this screen
        // stays open for another pick.
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_CODE_DOSAGE) {
            selectedDosage = data?.getParcelableExtra("DOSAGE-ITEM")
            val returnIntent = Intent()
            returnIntent.putExtra("DOSAGE-ITEM", selectedDosage)
            returnIntent.putExtra("GDMT-ITEM", gdmtMedication)
            setResult(Activity.RESULT_OK, returnIntent)
            finish()
        }
    }
}

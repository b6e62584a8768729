/*
 * Shows the medications of one group, fetched by a group code, as a list of parent entries, and
 * passes the picked medication on to a dosage screen. onCreate reads the group code from the
 * launching intent, asks the view model to fetch, and observes three streams. The fetched list
 * rebuilds the adapter, a forced logout wipes local data and returns to login, and an expired
 * token posts a sticky refresh event. Picking a row opens the dosage screen for a result, and an
 * OK result is returned to this screen's own caller together with the picked medication.
 */
package com.solvedex.hcprpm.ui.titrationevent.changemedication

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseActivity
import com.solvedex.hcprpm.databinding.ActivityGroupMedicationNamesBinding
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.eventbus.ForcedLogOutEvent
import com.solvedex.hcprpm.eventbus.RefreshTokenEvent
import com.solvedex.hcprpm.model.Dosage
import com.solvedex.hcprpm.model.GdmtMedication
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.model.MedicationparentModel
import com.solvedex.hcprpm.model.Medicine
import com.solvedex.hcprpm.model.response.GroupMedicationResponceObj
import com.solvedex.hcprpm.ui.home.patient.detail.medications.addmedication.AddMedicineDosageActivity
import com.solvedex.hcprpm.ui.login.LoginActivity

import org.greenrobot.eventbus.EventBus

class GroupMedicationNamesActivity : BaseActivity(), selectedMedItem {

    /**
     * Checked in onActivityResult, so only results from the dosage screen are passed back to the
     * caller.
     */
    private val REQ_CODE_DOSAGE = 113

    lateinit var binding: ActivityGroupMedicationNamesBinding
    lateinit var medicationNamesViewModel: GroupMedicationNamesViewModel
    private var hcpDatabase: HCPDatabase? = null

    lateinit var recyclerView: RecyclerView
    private var medGroup: String? = null
    private var mVitalsDataList: List<MedicationparentModel>? = null

    /**
     * Set in selectedMedItem and read again in onActivityResult, so the pick must be stored before
     * the dosage screen is launched.
     */
    private var gdmtMedication: GdmtMedication? = null
    private var selectedDosage: Dosage? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_group_medication_names)
        medicationNamesViewModel = ViewModelProvider(this).get(GroupMedicationNamesViewModel::class.java)
        binding.viewModel = medicationNamesViewModel

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        val params = Toolbar.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.CENTER_HORIZONTAL
        findViewById<TextView>(R.id.action_title).setLayoutParams(params)
        findViewById<ImageView>(R.id.back_iv).setOnClickListener {
            finish()
        }


        hcpDatabase = HCPDatabase.getAppDataBase(this)
        medGroup = intent.getStringExtra("GROUP_CODE")
        // Callers must pass GROUP_CODE, since a missing extra is null and the !! throws; an empty
        // code skips the fetch and leaves the list unfilled.
        if (medGroup!!.isNotEmpty()) {
            medicationNamesViewModel.fetchGroupMedNamesList(medGroup!!)
        }

        // Each emission goes through loadData, which builds a fresh adapter and replaces the whole
        // list instead of updating it.
        medicationNamesViewModel.groupGdmtMedResponceObj.observe(this,
            { groupMedicationResponceObj ->
                loadData(groupMedicationResponceObj)
            })
        medicationNamesViewModel.onForcedLogOut.observe(this, {
            clearAppData(true)
        })
        medicationNamesViewModel.tokenExpired.observe(this, {
            EventBus.getDefault().postSticky(RefreshTokenEvent(true))
        })
    }

    override fun selectedMedItem(medication: GdmtMedication) {
        gdmtMedication = medication
        // Apart from the picked medication, two true flags and the "gdmt" tag, every field is
        // blank, zero or null; the dosage screen gets this object under MED-ITEM, with DOSAGE set
        // to true.
        val medicationItem = Medicine(
            "",
            "",
            "",
            "",
            "",
            "",
            gdmtMedication,
            "",
            true,
            true,
            null,
            "",
            "",
            "",
            "gdmt",
            null,
            "",
            0,
            0,
            "",
            "",
            "",
            null,
            "",
            false,
        )
        val intent = Intent(this, AddMedicineDosageActivity::class.java)
        intent.putExtra("MED-ITEM", medicationItem)
        intent.putExtra("DOSAGE", true)
        startActivityForResult(intent, REQ_CODE_DOSAGE)
    }

    /**
     * The sticky logout event is posted only when forceLogout is true; preferences and all tables
     * are cleared at once either way.
     */
    private fun clearAppData(forceLogout: Boolean) {
        if (forceLogout) {
            EventBus.getDefault().postSticky(ForcedLogOutEvent(true))
        }
        // The FCM token survives the preference wipe
        val fcmToken = HcpPreferences.fcmToken
        HcpPreferences.clear()
        hcpDatabase?.clearAllTables()
        // Handler() binds to the calling thread's looper, here the main thread. After 500 ms the
        // saved FCM token is written back, every activity in this task is finished and login is
        // started.
        val handler = Handler()
        handler.postDelayed({
            HcpPreferences.fcmToken = fcmToken
            finishAffinity()
            startActivity(Intent(this, LoginActivity::class.java))
        }, 500)
    }

    private fun loadData(groupMedicationResponceObj: List<GroupMedicationResponceObj>) {
        mVitalsDataList = makeMedicineDataSet(groupMedicationResponceObj)
        recyclerView = findViewById(R.id.name_list)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
        // This activity is passed as the selectedMedItem listener, so row picks come back to
        // selectedMedItem.
        val mAdapter = GroupMedicationParentItemAdapter(recyclerView.context,mVitalsDataList!!,this)
        recyclerView.adapter = mAdapter

    }

    /**
     * Maps each response entry to one parent model, keeping its code, its medications and its
     * order; an empty response gives an empty list.
     */
    private fun makeMedicineDataSet(groupMedicationResponceObj: List<GroupMedicationResponceObj>): List<MedicationparentModel> {
        val medicineDataSet = arrayListOf<MedicationparentModel>()
        for (i in groupMedicationResponceObj.indices) {
            medicineDataSet.add(
                MedicationparentModel(
                    groupMedicationResponceObj[i].code,
                    groupMedicationResponceObj[i].medications
                )
            )
        }
        return medicineDataSet
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result code, such as backing out of the dosage screen, leaves this screen open
        // and returns nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQ_CODE_DOSAGE) {
                // The dosage is null when the returned intent has no DOSAGE-ITEM; it is still
                // passed on unchanged, next to the stored medication.
                selectedDosage = data?.getParcelableExtra("DOSAGE-ITEM")
                val intent = Intent()
                intent.putExtra("DOSAGE-ITEM", selectedDosage)
                intent.putExtra("GDMT-ITEM", gdmtMedication)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }
}

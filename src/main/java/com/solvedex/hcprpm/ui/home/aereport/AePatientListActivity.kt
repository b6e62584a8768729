/*
 * Lists patients read from the local database and lets the user pick one for an AE report.
 * onCreate binds the layout and view model, sets up the toolbar and attaches a PatientListAdapter.
 * The adapter's callback stores the chosen patient's id in HcpPreferences, posts a sticky
 * PatientSelectedEvent with username and name, and closes the screen. loadDataFromDatabase then
 * fills the adapter with a direct DAO query.
 */
package com.solvedex.hcprpm.ui.home.aereport

import android.os.Bundle
import android.view.Gravity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseActivity
import com.solvedex.hcprpm.databinding.ActivityAepatientlistBinding
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.db.model.Patient
import com.solvedex.hcprpm.eventbus.PatientSelectedEvent
import com.solvedex.hcprpm.model.HcpPreferences
import kotlinx.android.synthetic.main.activity_aepatientlist.*
import org.greenrobot.eventbus.EventBus

class AePatientListActivity : BaseActivity() {
    private lateinit var binding: ActivityAepatientlistBinding
    private lateinit var aePatientListViewModel: AePatientListViewModel
    private var hcpDatabase: HCPDatabase? = null
    private var mPatientList: List<Patient>? = null

    private var patient: Patient? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_aepatientlist)
        aePatientListViewModel = ViewModelProvider(this).get(AePatientListViewModel::class.java)
        binding.viewModel = aePatientListViewModel

        hcpDatabase = HCPDatabase.getAppDataBase(this)

        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayShowTitleEnabled(false)
        }
        val params = Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.START
        action_title.layoutParams = params
        action_title.text = "Patients"
        back_iv.setOnClickListener { finish() }

        // The callback gets a position and the adapter's list. The !! on id, username and name
        // throws if any of them is null.
        patient_list_rv.adapter = PatientListAdapter(addCallBack = { pos, dataList ->
            patient = dataList[pos]
            HcpPreferences.selectedAeUserId = patient?.id!!
            EventBus.getDefault().postSticky(PatientSelectedEvent(patient?.username!!, patient?.name!!))
            finish()
        })
        // This call must come after the adapter is set, because it casts the RecyclerView's
        // adapter to PatientListAdapter.
        loadDataFromDatabase()

    }

    private fun loadDataFromDatabase() {
        // getPatients returns a List directly, so the query blocks onCreate.
        mPatientList = hcpDatabase?.patientsDao()?.getPatients()
        // An empty list leaves the adapter untouched, while a null database or null result fails
        // at this !!.
        if (mPatientList!!.isNotEmpty()) {
            (patient_list_rv.adapter as PatientListAdapter).addPatientsList(mPatientList!!)
        }
    }

    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }
}

/*
 * Shows a pickable list of dosages for the medicine passed in the launching intent and returns the
 * chosen entry to the caller as an activity result. The list comes from the medicine's gdmt
 * dosages or from Utility's list for other prescriptions, and the toolbar title switches between
 * dose and frequency from the "DOSAGE" extra. The view model's forced-logout signal posts a sticky
 * event, wipes preferences and the database, then restarts at login; its token-expiry signal posts
 * a sticky refresh event.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.medications.addmedication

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
import com.solvedex.hcprpm.databinding.ActivityAddDosageBinding
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.eventbus.ForcedLogOutEvent
import com.solvedex.hcprpm.eventbus.RefreshTokenEvent
import com.solvedex.hcprpm.model.Dosage
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.model.Medicine
import com.solvedex.hcprpm.ui.home.patient.detail.medications.dosage.DosageListAdapter
import com.solvedex.hcprpm.ui.login.LoginActivity
import com.solvedex.hcprpm.utils.Utility

import kotlinx.android.synthetic.main.activity_add_dosage.*

import org.greenrobot.eventbus.EventBus

class AddMedicineDosageActivity : BaseActivity() {
    lateinit var binding: ActivityAddDosageBinding
    lateinit var dosageViewModel: AddDosageViewModel
    lateinit var adapter: DosageListAdapter
    /**
     * Set only for the "gdmt" and "other" prescription types handled in onCreate.
     */
    private lateinit var dosageList: List<Dosage>
    var intentValue: Boolean? = false
    private var med: Medicine? = null
    private var hcpDatabase: HCPDatabase? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_dosage)
        dosageViewModel = ViewModelProvider(this).get(AddDosageViewModel::class.java)
        binding.viewModel = dosageViewModel
        hcpDatabase = HCPDatabase.Companion.getAppDataBase(this)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        val params = Toolbar.LayoutParams(
                Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.CENTER_HORIZONTAL
        action_title.layoutParams = params

        med = intent.getParcelableExtra("MED-ITEM")
        // The boolean extra drives only the title text; with no extras bundle the value is null
        // and the title stays as laid out.
        intentValue = intent.extras?.getBoolean("DOSAGE")
        Utility.printLog("MED-ITEM", med.toString())
        when (intentValue) {
            true -> action_title.text = getString(R.string.dose)
            false -> action_title.text = getString(R.string.frequency)
            null -> {}
        }
        back_iv.setOnClickListener { finish() }
        when (med?.prescriptionType) {
            "gdmt" -> {
                // Both assertions require a gdmt medicine to carry a non-null gdmtMedication and
                // dosages list.
                dosageList = med?.gdmtMedication!!.dosages!!
            }
            "other" -> dosageList = Utility.getOtherMedDosageList()
        }
        // Selecting a dosage returns it to the caller
        dosage_list.adapter = DosageListAdapter(this) {
            // The caller reads the chosen Dosage from the "DOSAGE-ITEM" extra once it gets
            // RESULT_OK.
            var i = Intent()
            i.putExtra("DOSAGE-ITEM", it)
            setResult(Activity.RESULT_OK, i)
            finish()
        }

        (dosage_list.adapter as DosageListAdapter).addHistoryDataList(dosageList)
        dosageViewModel.onForcedLogOut.observe(this, Observer {
            clearAppData(true)
        })

        dosageViewModel.tokenExpired.observe(this, Observer {
            // Posted sticky so a subscriber that registers later still receives the refresh
            // request.
            EventBus.getDefault().postSticky(RefreshTokenEvent(true))
        })
    }

    private fun clearAppData(forcedLogout: Boolean) {
        if (forcedLogout) EventBus.getDefault().postSticky(ForcedLogOutEvent(true))
        // Read before clear() because clearing preferences drops this value too.
        val fcmToken = HcpPreferences.fcmToken
        HcpPreferences.clear()
        hcpDatabase?.clearAllTables()
        // Keep the FCM token across the logout
        Handler().postDelayed({
            HcpPreferences.fcmToken = fcmToken
            finishAffinity()
            startActivity(Intent(this, LoginActivity::class.java))
        }, 500L)
    }
}

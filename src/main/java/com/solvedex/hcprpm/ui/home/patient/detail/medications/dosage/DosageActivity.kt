/*
 * Shows a list of dosages for the medicine passed in the launching intent and returns the one the
 * user taps to the caller as an activity result. The medicine's prescriptionType picks the source
 * of the list: its own medDosages for gdmt, or Utility's fixed list for other. The DOSAGE extra
 * only picks the toolbar title. The view model's forced-logout and token-expiry signals are
 * observed, either to wipe local data and go to login or to ask for a token refresh.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.medications.dosage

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
import androidx.recyclerview.widget.RecyclerView
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseActivity
import com.solvedex.hcprpm.databinding.ActivityDosageBinding
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.db.model.PatientMedicine
import com.solvedex.hcprpm.eventbus.ForcedLogOutEvent
import com.solvedex.hcprpm.model.Dosage
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.ui.login.LoginActivity
import com.solvedex.hcprpm.utils.Utility
import org.greenrobot.eventbus.EventBus

class DosageActivity : BaseActivity() {

    private var med: PatientMedicine? = null
    private lateinit var dosageList: List<Dosage>
    private var hcpDatabase: HCPDatabase? = null
    lateinit var dosageViewModel: DosageViewModel
    lateinit var adapter: DosageListAdapter
    lateinit var binding: ActivityDosageBinding
    var intentValue: Boolean? = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_dosage)
        dosageViewModel = ViewModelProvider(this)[DosageViewModel::class.java]
        binding.viewModel = dosageViewModel
        hcpDatabase = HCPDatabase.getAppDataBase(this)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)

        val lp = Toolbar.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lp.gravity = Gravity.CENTER_HORIZONTAL
        findViewById<TextView>(R.id.action_title).layoutParams = lp
        val intent = intent
        med = intent.getParcelableExtra("MED-ITEM")
        // Null when the intent has no extras at all, and then neither title is set below.
        intentValue = intent.extras?.getBoolean("DOSAGE")
        Utility.printLog("MED-ITEM", med.toString())

        if (intentValue == true) {
            findViewById<TextView>(R.id.action_title).text = getString(R.string.dose)
        } else if (intentValue == false) {
            findViewById<TextView>(R.id.action_title).text = getString(R.string.frequency)
        }

        findViewById<ImageView>(R.id.back_iv).setOnClickListener {
            finish()
        }

        when (med?.prescriptionType) {
            "gdmt" -> {
                dosageList = med?.medDosages!!
            }
            "other" -> dosageList = Utility.getOtherMedDosageList()
        }

        // A tap on a row sends that Dosage back under DOSAGE-ITEM with RESULT_OK and closes the
        // screen. The adapter's list has to be set straight after this, or the adapter shows no
        // rows.
        findViewById<RecyclerView>(R.id.dosage_list).adapter =
            DosageListAdapter(this) { selectedItem: Dosage ->
                val result: Intent = Intent().apply {
                    putExtra("DOSAGE-ITEM", selectedItem)
                }
                setResult(RESULT_OK, result)
                finish()
            }
        (findViewById<RecyclerView>(R.id.dosage_list).adapter as DosageListAdapter).addHistoryDataList(
            dosageList
        )

        dosageViewModel.onForcedLogOut.observe(this, {
            clearAppData(true)
        })

        dosageViewModel.tokenExpired.observe(this, DosageActivityOnCreate5)
    }

    /**
     * Clears stored preferences and all database tables but keeps the FCM token. After 500 ms it
     * closes every activity in the task and opens login. A sticky ForcedLogOutEvent is posted
     * first only when the flag is true.
     */
    private fun clearAppData(isTriggeredByGesture: Boolean) {
        if (isTriggeredByGesture) {
            EventBus.getDefault().postSticky(ForcedLogOutEvent(true))
        }
        // Read before clear() so it can be written back once the preferences are wiped.
        val fcmToken = HcpPreferences.fcmToken
        HcpPreferences.clear()
        hcpDatabase?.clearAllTables()
        Handler().postDelayed({
            HcpPreferences.fcmToken = fcmToken
            finishAffinity()
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
        }, 500)
    }
}

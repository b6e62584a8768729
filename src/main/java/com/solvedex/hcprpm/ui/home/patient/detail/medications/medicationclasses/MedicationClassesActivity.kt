/*
 * Lets the user pick a medication class from a list loaded by the view model and returns the
 * choice to the calling screen. A class named "Other" is returned at once; any other class opens
 * MedicationNamesActivity, and a successful result from it is merged with the remembered class
 * into this screen's own result. The chosen class is saved across recreation so it is still there
 * when that nested result arrives. Forced-logout and token-expiry signals from the view model
 * become sticky EventBus events.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.medications.medicationclasses

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseActivity
import com.solvedex.hcprpm.databinding.ActivityMedicationClassesBinding
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.eventbus.ForcedLogOutEvent
import com.solvedex.hcprpm.eventbus.RefreshTokenEvent
import com.solvedex.hcprpm.model.Dosage
import com.solvedex.hcprpm.model.GdmtMedication
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.model.MedicationClass
import com.solvedex.hcprpm.ui.home.patient.detail.medications.medicationname.MedicationNamesActivity
import com.solvedex.hcprpm.ui.login.LoginActivity
import org.greenrobot.eventbus.EventBus

class MedicationClassesActivity : BaseActivity() {

    private var hcpDatabase: HCPDatabase? = null
    private var medicationClass: MedicationClass? = null
    private var classesList: List<MedicationClass>? = null
    private val REQ_CODE_NAME = 112

    lateinit var adapter: MedicationClassesAdapter

    lateinit var binding: ActivityMedicationClassesBinding

    lateinit var medClassesViewModel: MedicationClassesViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the class picked before recreation, so onActivityResult can still attach it
        // after the names screen returns.
        medicationClass = savedInstanceState?.getParcelable<MedicationClass>("SELECTED-CLASS-ITEM")

        binding = DataBindingUtil.setContentView(this, R.layout.activity_medication_classes)

        medClassesViewModel = ViewModelProvider(this).get(MedicationClassesViewModel::class.java)

        binding.viewModel = medClassesViewModel
        hcpDatabase = HCPDatabase.getAppDataBase(this)

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)
        val params = Toolbar.LayoutParams(
            Toolbar.LayoutParams.WRAP_CONTENT,
            Toolbar.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.CENTER_HORIZONTAL
        findViewById<TextView>(R.id.action_title).layoutParams = params
        findViewById<ImageView>(R.id.back_iv).setOnClickListener {
            finish()
        }

        findViewById<RecyclerView>(R.id.class_list).adapter =
            MedicationClassesAdapter(this) {
                // Stored first because both branches, and the later nested result, read this
                // field.
                medicationClass = it
                // Exact, case-sensitive match: "Other" skips the names screen and the class alone
                // becomes the result.
                if (it.name == "Other") {
                    val data = Intent()
                    data.putExtra("CLASS-ITEM", medicationClass)
                    setResult(RESULT_OK, data)
                    finish()
                } else {
                    val intent = Intent(this, MedicationNamesActivity::class.java)
                    intent.putExtra("CLASS_ID", it.id)
                    startActivityForResult(intent, REQ_CODE_NAME)
                }
            }

        // Each emission replaces the adapter's whole list; the adapter is read back from the
        // RecyclerView set above.
        medClassesViewModel.medicationClassesResponceObj
            .observe(this, Observer { responce ->
                val adapter = findViewById<RecyclerView>(R.id.class_list).adapter as MedicationClassesAdapter
                adapter.addHistoryDataList(responce)
            })

        medClassesViewModel.onForcedLogOut.observe(this, Observer{
            clearAppData(true)
        })

        // Posted sticky so a subscriber that registers later still receives it.
        medClassesViewModel.tokenExpired.observe(this, Observer{
            EventBus.getDefault().postSticky(RefreshTokenEvent(true))
        })

    }

    /**
     * Sends the logout event only when forced, then clears preferences and all database tables
     * before returning to login.
     */
    private fun clearAppData(forcedLogOut: Boolean) {
        if (forcedLogOut) {
            EventBus.getDefault().postSticky(ForcedLogOutEvent(true))
        }
        // The FCM token is read before clear() and written back afterwards so it survives the
        // wipe.
        val fcmToken = HcpPreferences.fcmToken
        HcpPreferences.clear()
        hcpDatabase?.clearAllTables()

        // After 500 ms, restores the token, closes this activity and those below it with the same
        // affinity, then opens LoginActivity.
        Handler().postDelayed(Runnable {
            HcpPreferences.fcmToken = fcmToken
            finishAffinity()
            startActivity(Intent(this@MedicationClassesActivity, LoginActivity::class.java))
        }, 500)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("SELECTED-CLASS-ITEM", medicationClass)
    }

    /**
     * A non-OK result, or a request code other than REQ_CODE_NAME, is ignored and leaves this
     * screen open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQ_CODE_NAME) {
                // With null data the dosage and GDMT extras are null, but the class and RESULT_OK
                // are still returned.
                val dosage =
                    if (data != null) data.getParcelableExtra<Dosage?>("DOSAGE-ITEM") else null
                val gdmtMedication = if (data != null) data.getParcelableExtra<GdmtMedication>("GDMT-ITEM") else null
                val intent = Intent()
                intent.putExtra("CLASS-ITEM", medicationClass)
                intent.putExtra("DOSAGE-ITEM", dosage)
                intent.putExtra("GDMT-ITEM", gdmtMedication)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

}

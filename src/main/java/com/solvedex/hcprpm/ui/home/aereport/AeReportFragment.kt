/*
 * Lets the user pick a patient and a reason, then asks AeReportViewModel to submit an
 * adverse-event report and opens the returned link in a web screen. onViewCreated observes the
 * view model's LiveData for the reason list, token expiry, the reporting link and forced logout.
 * The chosen patient arrives as a sticky PatientSelectedEvent. selectedPatientId is the shared
 * state that enables or disables the report button through checkForValidation. The EventBus
 * subscription is held from onStart to onStop, so a sticky event posted while the fragment is
 * stopped is delivered when it returns.
 */
package com.solvedex.hcprpm.ui.home.aereport

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.databinding.FragmentAereportBinding
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.eventbus.ForcedLogOutEvent
import com.solvedex.hcprpm.eventbus.PatientSelectedEvent
import com.solvedex.hcprpm.eventbus.RefreshTokenEvent
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.model.request.AERequestObj
import com.solvedex.hcprpm.ui.login.LoginActivity
import com.solvedex.hcprpm.utils.NothingSelectedSpinnerAdapter
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class AeReportFragment : Fragment() {

    private lateinit var aeReportViewModel: AeReportViewModel
    private var hcpDatabase: HCPDatabase? = null
    private lateinit var binding: FragmentAereportBinding

    /**
     * Spinner position of the last selection, where 0 means the placeholder row.
     */
    private var selectedPos: Int? = null
    var startCalendar = Calendar.getInstance()
    /**
     * Set only when a real reason row is chosen, and it plays no part in enabling the button.
     */
    var reasonSelected = ""
    /**
     * A non-empty value enables the report button. It holds the event's patientName.
     */
    var selectedPatientId = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_aereport, container, false)
        aeReportViewModel = ViewModelProvider(this).get(AeReportViewModel::class.java)
        binding.viewModel = aeReportViewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Kept so clearAppData can wipe all tables on forced logout.
        hcpDatabase = HCPDatabase.getAppDataBase(HcpApp.applicationContext())

        val currentDate =
            SimpleDateFormat("yyyy-MM-dd", Locale.US).format(System.currentTimeMillis())
        // The button starts disabled and the id is cleared on every view creation, so an id left
        // over from an earlier view cannot enable it.
        requireView().findViewById<TextView>(R.id.report_ae_btn).isEnabled = false
        selectedPatientId = ""
        // Only the exact value "NVS" shows the patient-name row. Any other value, including an
        // empty one, hides it.
        when (HcpPreferences.featureGroup) {
            "NVS" -> {
                requireView().findViewById<TextView>(R.id.patient_name_h).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.patient_name).visibility = View.VISIBLE
            }
            else -> {
                requireView().findViewById<TextView>(R.id.patient_name_h).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.patient_name).visibility = View.GONE
            }
        }

        // No result is read here. The selection comes back through onPatientSelectedEvent once the
        // fragment restarts.
        requireView().findViewById<TextView>(R.id.patient_id).setOnClickListener {
            val intent = Intent(activity, AePatientListActivity::class.java)
            activity?.startActivity(intent)
        }

        aeReportViewModel.configList.observe(viewLifecycleOwner, {
            loadConfigList(it)
        })
        // Expiry is only forwarded as a sticky RefreshTokenEvent, and this fragment does no
        // refresh itself.
        aeReportViewModel.tokenExpired.observe(viewLifecycleOwner, {
            EventBus.getDefault().postSticky(RefreshTokenEvent(true))
        })

        // The request carries "-" and the current epoch millis as text. The user id comes from
        // HcpPreferences.selectedAeUserId, not from selectedPatientId.
        requireView().findViewById<TextView>(R.id.report_ae_btn).setOnClickListener {
            val requestObj = AERequestObj(
                "-",
                "${System.currentTimeMillis()}"
            )
            aeReportViewModel.updateAeReport(HcpPreferences.selectedAeUserId, requestObj)
        }

        // The selection is cleared before launching. The button's state is recomputed only when
        // onStart calls checkForValidation on return.
        aeReportViewModel.reportingLink.observe(viewLifecycleOwner, {
            resetDataFields()
            launchWebScreen(it)
        })

        aeReportViewModel.onForcedLogOut.observe(viewLifecycleOwner, {
            clearAppData(true)
        })
    }

    /**
     * Every emission of the list installs a new wrapped adapter and listener, replacing the
     * previous ones.
     */
    private fun loadConfigList(configsList: List<String>) {
        val context = requireContext()
        val adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, configsList)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        requireView().findViewById<Spinner>(R.id.reason_for_ae).adapter =
            NothingSelectedSpinnerAdapter(adapter, R.layout.spinner_unselected_row, context)
        requireView().findViewById<Spinner>(R.id.reason_for_ae)?.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?, view: View?, position: Int,
                    id: Long
                ) {
                    // The position is read back from the spinner rather than taken from the
                    // position parameter.
                    selectedPos = requireView().findViewById<Spinner>(R.id.reason_for_ae)
                        ?.selectedItemPosition

                    // Position 0 is the "nothing selected" placeholder row
                    if (selectedPos != 0) {
                        reasonSelected =
                            requireView().findViewById<Spinner>(R.id.reason_for_ae)?.selectedItem.toString()
                        checkForValidation()
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }
    }

    private fun launchWebScreen(link: String) {
        // An empty link opens nothing, but the label reset below is still scheduled.
        if (link.isNotEmpty()) {
            val intent = Intent(context, AEWebViewActivity::class.java)
            intent.putExtra("aeReportLink", link)
            requireContext().startActivity(intent)
        }
        // This coroutine runs off the main thread and outlives the fragment, which is why
        // setDefaultValues checks activity and view and switches to the UI thread.
        GlobalScope.launch {
            delay(1000)
            setDefaultValues()
        }
    }

    private fun setDefaultValues() {
        // If the fragment is detached during the one-second delay, nothing is updated.
        val hostActivity = activity ?: return
        hostActivity.runOnUiThread {
            view?.findViewById<TextView>(R.id.patient_id)?.text =
                hostActivity.getString(R.string.select_patient)
        }
    }

    private fun clearAppData(fromForcedLogOut: Boolean) {
        if (fromForcedLogOut) {
            // The event is posted sticky so that subscribers registered later still receive it.
            EventBus.getDefault().postSticky(ForcedLogOutEvent(true))
        }
        // Keep the FCM token across the preference wipe
        val fcmToken = HcpPreferences.fcmToken
        HcpPreferences.clear()
        hcpDatabase?.clearAllTables()
        // After 500 ms the saved token is restored and the login screen is started.
        Handler().postDelayed({
            HcpPreferences.fcmToken = fcmToken
            startActivity(Intent(context, LoginActivity::class.java))
        }, 500)
    }

    override fun onStart() {
        super.onStart()
        // The guard prevents a second registration. Registering delivers any pending sticky
        // PatientSelectedEvent right away.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        checkForValidation()
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onPatientSelectedEvent(patientSelectedEvent: PatientSelectedEvent) {
        // The event is read back from the bus's sticky store rather than from the parameter.
        val stickyEvent = EventBus.getDefault().getStickyEvent(
            PatientSelectedEvent::class.java
        )
        // An event with an empty patientName is ignored and stays sticky.
        if (stickyEvent.patientName.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.patient_id).text = stickyEvent.patientName
            selectedPatientId = stickyEvent.patientName
            requireView().findViewById<TextView>(R.id.patient_name).text = stickyEvent.name
            // Removing the event stops it from being delivered again on the next onStart.
            EventBus.getDefault().removeStickyEvent(PatientSelectedEvent::class.java)
            checkForValidation()
        }
    }

    private fun checkForValidation() {
        // Only the patient choice gates the button, so a reason is not required.
        requireView().findViewById<TextView>(R.id.report_ae_btn).isEnabled =
            selectedPatientId.isNotEmpty()
    }

    /**
     * The patient_id label is left alone here because setDefaultValues resets it later.
     */
    private fun resetDataFields() {
        selectedPatientId = ""
        requireView().findViewById<TextView>(R.id.patient_name).text = ""
    }
}

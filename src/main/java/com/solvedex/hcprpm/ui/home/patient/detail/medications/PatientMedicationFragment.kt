/*
 * Shows the current user's medications as a sectioned list and opens screens to add or adjust
 * them. The view model's medicineList LiveData drives the screen: each emission is split into
 * sections by medicineNameType, isActive and prescriptionType, copied into child items and handed
 * to PatientMedicineParentAdapter. A new fetch is requested on swipe-to-refresh, when
 * setMenuVisibility reports the fragment visible, and when a sticky MedicationRefresh or
 * RefreshMedicinesEvent arrives while registered between onStart and onStop. The view model is
 * created in onCreateView, so the refresh paths that can run earlier check isInitialized first. A
 * forced-logout signal clears stored data and returns to the login screen.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.medications

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.databinding.FragmentPatientMedicationBinding
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.db.model.PatientMedicine
import com.solvedex.hcprpm.eventbus.ForcedLogOutEvent
import com.solvedex.hcprpm.eventbus.MedicationRefresh
import com.solvedex.hcprpm.eventbus.RefreshMedicinesEvent
import com.solvedex.hcprpm.eventbus.RefreshTokenEvent
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.ui.home.patient.detail.medications.addmedication.AddMedicationActivity
import com.solvedex.hcprpm.ui.home.patient.detail.medications.adjustmedication.AdjustMedicationActivity
import com.solvedex.hcprpm.ui.login.LoginActivity
import com.solvedex.hcprpm.utils.Utility
import ly.count.android.sdk.Countly
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Also acts as the SelectedMedicineItem callback passed to the parent adapter, so taps on a
 * medicine row come back to selectedMedItem.
 */
class PatientMedicationFragment : Fragment(), SelectedMedicineItem {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_patient_medication, container, false)
        // The view model is scoped to this fragment, so it lives as long as the fragment and not
        // only as long as its view; onViewCreated relies on it already being set here.
        patientsMedicationViewModel = ViewModelProvider(this)[PatientsMedicationViewModel::class.java]
        binding.model = patientsMedicationViewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The database handle is kept only so that clearAppData can wipe its tables on forced
        // logout.
        hcpDatabase = HCPDatabase.getAppDataBase(HcpApp.applicationContext())
        (requireView().findViewById<View>(R.id.swipe_refresh) as SwipeRefreshLayout).setOnRefreshListener {
            (requireView().findViewById<View>(R.id.swipe_refresh) as SwipeRefreshLayout).isRefreshing =
                false
            patientsMedicationViewModel.fetchPatientMedicationList(
                HcpPreferences.currentUserId,
                false
            )
        }
        requireView().findViewById<View>(R.id.btn_add_med).setOnClickListener {
            // Starting AddMedicationActivity is blocked when offline, and a toast is shown
            // instead. isFromEventreport is reset first so the add screen treats this as an entry
            // from the medication list.
            if (Utility.isInternetConnected(HcpApp.applicationContext())) {
                HcpPreferences.isFromEventreport = false
                val i = Intent(activity, AddMedicationActivity::class.java)
                startActivity(i)
            } else Utility.showErrorToast(
                HcpApp.applicationContext(),
                getString(R.string.no_internet_connection)
            )
        }
        // Observing with viewLifecycleOwner ties updates to the view, so an emission never reaches
        // a destroyed view. Every emission clears isMedAcknowledged, even an empty list.
        patientsMedicationViewModel.medicineList.observe(viewLifecycleOwner, Observer { medicationList ->
            Utility.printLog("MEDICINE-OFFLINE", ":" + medicationList.size)
            if (HcpPreferences.isMedAcknowledged) HcpPreferences.isMedAcknowledged = false
            if (medicationList.isNotEmpty()) {
                requireView().findViewById<View>(R.id.no_medicine_view).visibility = View.GONE
                requireView().findViewById<View>(R.id.last_updated_time).visibility = View.VISIBLE
                val lastUpdatedText = requireView().findViewById<View>(R.id.last_updated_time) as TextView
                // The first element's lastUpdatedTime stands for the whole list, and the non-null
                // assertion requires that field to be set whenever the list is not empty.
                lastUpdatedText.text = "Last updated: " + Utility.getLastUpdatedTime(medicationList[0].lastUpdatedTime!!)
                loadMedicineList(medicationList)
            } else {
                // On an empty list only the two views are toggled; loadMedicineList is not called,
                // so the RecyclerView keeps whatever adapter it last had.
                requireView().findViewById<View>(R.id.last_updated_time).visibility = View.GONE
                requireView().findViewById<View>(R.id.no_medicine_view).visibility = View.VISIBLE
            }
        })

        patientsMedicationViewModel.onForcedLogOut.observe(viewLifecycleOwner, Observer {
            // The true argument makes clearAppData also post a sticky ForcedLogOutEvent before
            // wiping data.
            clearAppData(true)
        })

        patientsMedicationViewModel.tokenExpired.observe(viewLifecycleOwner, Observer {
            // Posted sticky so that a subscriber registering later still receives the
            // token-refresh request.
            EventBus.getDefault().postSticky(RefreshTokenEvent(true))
        })


    }

    /**
     * Invoked by the adapter when a medicine row is chosen. The connectivity check matches the add
     * button, and the chosen item travels to AdjustMedicationActivity under the "MEDICINE-ITEM"
     * extra key.
     */
    override fun selectedMedItem(patientMedicine: PatientMedicine) {
        if (!Utility.isInternetConnected(HcpApp.applicationContext())) Utility.showErrorToast(
            HcpApp.applicationContext(), HcpApp.applicationContext().getString(
                R.string.no_internet_connection
            )
        ) else {
            val i = Intent(activity, AdjustMedicationActivity::class.java)
            i.putExtra("MEDICINE-ITEM", patientMedicine)
            startActivity(i)
        }
    }

    /**
     * Rebuilds the layout manager and the adapter on every emission instead of updating the
     * existing adapter.
     */
    private fun loadMedicineList(medList: List<PatientMedicine>) {
        medicinesDataList = makeMedicinesDataSet(medList)
        // Sections are sorted by title in plain string order, so the order is "GDMT medication" or
        // "Heart Failure Medication", then "Other medication", "Past treatment" and "Rejected
        // medication". This matches the order in which makeMedicinesDataSet adds them.
        val sortedList = medicinesDataList!!.sortedWith(compareBy({ it.sectionTitle }))
        recyclerView = view!!.findViewById<View>(R.id.patients_medicine_list) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        recyclerView.adapter = PatientMedicineParentAdapter(
            recyclerView.context, sortedList,
            this
        )
    }

    /**
     * Routes each medicine into one of four buckets. A "REJECTEDMEDICINE" goes to rejected
     * whatever its isActive value; a "MEDICINE" goes to gdmt or other by prescriptionType when
     * active, or to past treatment when inactive. A null or any other medicineNameType is dropped.
     * Example: an active gdmt MEDICINE, an inactive gdmt MEDICINE and an active REJECTEDMEDICINE
     * give one item each in gdmt, past and rejected. Every copy is built with 0 as its first
     * constructor argument, and the result is never null.
     */
    private fun makeMedicinesDataSet(medList: List<PatientMedicine>): List<MedicineParentModel>? {
        val medi_data = ArrayList<MedicineParentModel>()
        val gdmt_medicineData = java.util.ArrayList<PatientMedicine>()
        val other_medicineData = java.util.ArrayList<PatientMedicine>()
        val past_treatment_medicineData = java.util.ArrayList<PatientMedicine>()
        val rejected_medicineData = java.util.ArrayList<PatientMedicine>()

        var count = 0
        val size = medList.size
        while (count < size) {
            if (medList[count].medicineNameType != null) when (medList[count].medicineNameType) {
                "REJECTEDMEDICINE" -> rejected_medicineData.add(
                    PatientMedicine(
                        0,
                        medList[count].userId,
                        medList[count].medicineNameType,
                        medList[count].id, medList[count].name,
                        medList[count].action,
                        medList[count].isActive,
                        medList[count].prescriptionType,
                        medList[count].dosage,
                        medList[count].frequency,
                        medList[count].notes,
                        medList[count].startDate,
                        medList[count].endDate,
                        medList[count].ackPending,
                        medList[count].ackMessage,
                        medList[count].complianceScore,
                        medList[count].ackReason,
                        medList[count].medDosages,
                        medList[count].medicationClass
                    )
                )
                "MEDICINE" -> {

                    // An active MEDICINE whose prescriptionType is neither "gdmt" nor "other"
                    // matches no branch and is left out of every section.
                    if (medList[count].isActive) when (medList[count].prescriptionType) {
                        "gdmt" -> gdmt_medicineData.add(
                            PatientMedicine(
                                0,
                                medList[count].userId,
                                medList[count].medicineNameType,
                                medList[count].id, medList[count].name,
                                medList[count].action,
                                medList[count].isActive,
                                medList[count].prescriptionType,
                                medList[count].dosage,
                                medList[count].frequency,
                                medList[count].notes,
                                medList[count].startDate,
                                medList[count].endDate,
                                medList[count].ackPending,
                                medList[count].ackMessage,
                                medList[count].complianceScore,
                                medList[count].ackReason,
                                medList[count].medDosages,
                                medList[count].medicationClass
                            )
                        )
                        "other" -> other_medicineData.add(
                            PatientMedicine(
                                0,
                                medList[count].userId,
                                medList[count].medicineNameType,
                                medList[count].id, medList[count].name,
                                medList[count].action,
                                medList[count].isActive,
                                medList[count].prescriptionType,
                                medList[count].dosage,
                                medList[count].frequency,
                                medList[count].notes,
                                medList[count].startDate,
                                medList[count].endDate,
                                medList[count].ackPending,
                                medList[count].ackMessage,
                                medList[count].complianceScore,
                                medList[count].ackReason,
                                medList[count].medDosages,
                                medList[count].medicationClass
                            )
                        )
                    }
                    else if (!medList[count].isActive) {
                        // The past-treatment bucket takes any inactive MEDICINE, whatever its
                        // prescriptionType.
                        past_treatment_medicineData.add(
                                PatientMedicine(
                                        0,
                                        medList[count].userId,
                                        medList[count].medicineNameType,
                                        medList[count].id, medList[count].name,
                                        medList[count].action,
                                        medList[count].isActive,
                                        medList[count].prescriptionType,
                                        medList[count].dosage,
                                        medList[count].frequency,
                                        medList[count].notes,
                                        medList[count].startDate,
                                        medList[count].endDate,
                                        medList[count].ackPending,
                                        medList[count].ackMessage,
                                        medList[count].complianceScore,
                                        medList[count].ackReason,
                                        medList[count].medDosages,
                                        medList[count].medicationClass
                                )
                        )
                    }

                }
            }
            // The index advances on every pass, including entries that matched no bucket, so the
            // loop visits each element exactly once.
            count++
        }

        if (!gdmt_medicineData.isEmpty()) {
            // The same gdmt items get a title that depends on featureGroup. For any value other
            // than "NVS" or "AIM" no section is added, so those medicines are not shown at all.
            when (HcpPreferences.featureGroup) {
                "NVS" -> medi_data.add(
                    MedicineParentModel(
                        "Heart Failure Medication",
                        makeChildDataSet(gdmt_medicineData)
                    )
                )
                "AIM" -> medi_data.add(
                    MedicineParentModel(
                        "GDMT medication",
                        makeChildDataSet(gdmt_medicineData)
                    )
                )
            }

        }

        // Each remaining bucket becomes a section only when it is non-empty, so the list never
        // shows a header with no rows.
        if (!other_medicineData.isEmpty())
            medi_data.add(
                MedicineParentModel(
                    "Other medication",
                    makeChildDataSet(other_medicineData)
                )
            )
        if (!past_treatment_medicineData.isEmpty())
            medi_data.add(
                MedicineParentModel(
                    "Past treatment",
                    makeChildDataSet(past_treatment_medicineData)
                )
            )
        if (!rejected_medicineData.isEmpty())
            medi_data.add(
                MedicineParentModel(
                    "Rejected medication",
                    makeChildDataSet(rejected_medicineData)
                )
            )
        return medi_data
    }

    /**
     * Copies each medicine into a fresh item with 1 as the first constructor argument, whereas the
     * bucket copies use 0. The section's child list therefore holds items distinct from those
     * built in makeMedicinesDataSet.
     */
    private fun makeChildDataSet(childMedList: List<PatientMedicine>): List<PatientMedicine> {
        val MedicineList = ArrayList<PatientMedicine>()
        for (medicine in childMedList) {
            val pm = PatientMedicine(
                1,
                medicine.userId,
                medicine.medicineNameType,
                medicine.id, medicine.name, medicine.action,
                medicine.isActive,
                medicine.prescriptionType,
                medicine.dosage,
                medicine.frequency,
                medicine.notes,
                medicine.startDate,
                medicine.endDate,
                medicine.ackPending,
                medicine.ackMessage,
                medicine.complianceScore,
                medicine.ackReason,
                medicine.medDosages,
                medicine.medicationClass
            )
            MedicineList.add(pm)
        }
        return MedicineList
    }

    private lateinit var patientsMedicationViewModel: PatientsMedicationViewModel
    private lateinit var binding: FragmentPatientMedicationBinding
    /**
     * Assigned only in loadMedicineList, so it stays uninitialized until the first non-empty list
     * arrives.
     */
    lateinit var recyclerView: RecyclerView
    /**
     * Holds the unsorted sections from the last load; the sorted copy goes only to the adapter.
     */
    private var medicinesDataList: List<MedicineParentModel>? = null
    /**
     * Stays null until onViewCreated runs; clearAppData checks for null before clearing tables.
     */
    private var hcpDatabase: HCPDatabase? = null


    /**
     * Treated as the signal that this fragment has become the visible page. It records a Countly
     * view and refetches, and it can run before onCreateView, hence the isInitialized guard.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            Countly.sharedInstance().recordView("Medicine List")
            if (::patientsMedicationViewModel.isInitialized) {
                patientsMedicationViewModel.fetchPatientMedicationList(
                    HcpPreferences.currentUserId,
                    true
                )
            }
        }
    }


    override fun onStart() {
        super.onStart()
        // The guard avoids registering twice; EventBus throws if a subscriber registers while
        // already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        // Unregistering on stop means sticky events posted while stopped are delivered on the next
        // onStart registration.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMedicationRefresh(event: MedicationRefresh) {
        // Reads the current sticky instance from the bus rather than the parameter. Only an event
        // with isresumed set triggers a refetch and is removed, so a later registration does not
        // refetch again. An event with the flag false stays sticky and is redelivered on every
        // onStart.
        if (EventBus.getDefault().getStickyEvent(MedicationRefresh::class.java).isresumed) {
            if (::patientsMedicationViewModel.isInitialized) {
                patientsMedicationViewModel.fetchPatientMedicationList(
                        HcpPreferences.currentUserId,
                        true
                )
            }
            // "Consume" the sticky event
            EventBus.getDefault().removeStickyEvent(MedicationRefresh::class.java)
        }
    }
	
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onRefreshMedicinesEvent(refreshMedicinesEvent: RefreshMedicinesEvent) {
        // Follows the same pattern keyed on isMedUpdate. An event whose flag is false is neither
        // acted on nor removed.
        if (EventBus.getDefault().getStickyEvent(RefreshMedicinesEvent::class.java).isMedUpdate) {
            if (::patientsMedicationViewModel.isInitialized) {
                patientsMedicationViewModel.fetchPatientMedicationList(
                        HcpPreferences.currentUserId,
                        true
                )
            }
            // "Consume" the sticky event
            EventBus.getDefault().removeStickyEvent(RefreshMedicinesEvent::class.java)
        }
    }

    /**
     * fcmToken is read before HcpPreferences.clear() wipes it, then written back inside the
     * delayed block. This keeps the token across logout, though it is absent from preferences for
     * those 500 ms.
     */
    private fun clearAppData(logout: Boolean) {
        if (logout) {
            val logOutEvent = ForcedLogOutEvent(true)
            EventBus.getDefault().postSticky(logOutEvent)
        }
        val f = HcpPreferences.fcmToken
        HcpPreferences.clear()
        // Room's clearAllTables removes every row in the app database, not only medication data.
        if (hcpDatabase != null) hcpDatabase!!.clearAllTables()
        val delay = 500L
        // The activity is captured before the delay, so the login screen can still start if the
        // fragment detaches within those 500 ms. If there was no activity, nothing is started, but
        // the token is still restored.
        val host = activity
        // Handler() with no Looper argument binds to the calling thread's looper, which here is
        // the main thread, because the LiveData observer calls this method.
        Handler().postDelayed({
            HcpPreferences.fcmToken = f
            host?.startActivity(
                Intent(host, LoginActivity::class.java)
            )
        }, delay)
    }
}

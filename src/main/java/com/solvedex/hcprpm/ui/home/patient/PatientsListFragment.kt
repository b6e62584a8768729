/*
 * Shows the clinician's patients as a grouped list, rebuilt from the patientsList LiveData of an
 * activity-scoped HomeViewModel. onAttach keeps the host activity as a ReplaceFragmentListener,
 * and onViewCreated wires swipe-to-refresh to a fetch and observes the list and error streams.
 * Each list emission is split by makePatientsDataSet into "Active" and "Pending activation" groups
 * and given to a new PatientListParentAdapter, which reports taps back through selectedPatient.
 * While no agreement is required and the notification time was neither set nor skipped, a
 * non-emptied list also raises a blocking dialog to set or skip that time.
 */
package com.solvedex.hcprpm.ui.home.patient

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.databinding.FragmentPatientslistBinding
import com.solvedex.hcprpm.db.model.PatientUser
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.ui.home.HomeActivity
import com.solvedex.hcprpm.ui.home.HomeViewModel
import com.solvedex.hcprpm.ui.home.ReplaceFragmentListener
import com.solvedex.hcprpm.utils.CustomAnimation
import com.solvedex.hcprpm.utils.Utility
import kotlinx.android.synthetic.main.fragment_patientslist.view.*
import ly.count.android.sdk.Countly
import java.util.HashMap

/**
 * Implements SelectedPatient so the adapter built in the observer can pass a tapped patient back
 * to this fragment.
 */
class PatientsListFragment : Fragment(), SelectedPatient {

    private lateinit var binding: FragmentPatientslistBinding
    private lateinit var patientsListViewModel: PatientsListViewModel
    lateinit var recyclerView: RecyclerView
    var callFromDB: Int = 0
    /**
     * Reassigned on every list emission; reading it before the first emission throws because it is
     * lateinit.
     */
    private lateinit var patientList: List<PatientListParentModel>
    private lateinit var replaceFragmentListener: ReplaceFragmentListener
    /**
     * Makes the fall-down animation run only on the first non-empty emission for this fragment
     * instance, not on each refresh.
     */
    private var isFirstLoad: Boolean = true

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_patientslist, container, false)
        // Scoped to this fragment and only used for data binding; the patient data itself comes
        // from the activity-scoped HomeViewModel below.
        patientsListViewModel = ViewModelProvider(this).get(PatientsListViewModel::class.java)
        binding.model = patientsListViewModel
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement ReplaceFragmentListener, otherwise this cast throws a
        // ClassCastException at attach time.
        replaceFragmentListener = activity as ReplaceFragmentListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Countly.sharedInstance().recordView("Patient List")
        // Pull-to-refresh only asks the shared HomeViewModel to fetch again; the spinner is turned
        // off by whichever observer below fires next.
        requireView().swipe_refresh_layout.setOnRefreshListener {
            activity?.let {
                val homeViewModel = ViewModelProvider(it).get(HomeViewModel::class.java)
                homeViewModel.fetchPatientsList(false, true)
            }
        }

        activity?.let {
            requireView().swipe_refresh_layout.isRefreshing = false
            val homeViewModel = ViewModelProvider(it).get(HomeViewModel::class.java)
            // Observing with viewLifecycleOwner removes the observer when the view is destroyed,
            // so a re-created view does not stack duplicate observers.
            homeViewModel.patientsList.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
                requireView().swipe_refresh_layout.isRefreshing = false
                println("%%%%%%%%%%%% ^^^^^^^^^ $it")
                if (!it.isNullOrEmpty()) {
                    // Both dialog buttons set isSetByClinician to true, so once either is pressed
                    // this condition fails on later emissions.
                    if (!HcpPreferences.isAgreementRequired && !HcpPreferences.isSetByClinician && !HcpPreferences.isSkippedByClinician) {
                        launchDefaultNotificationTimeDialog(context!!)
                    }
                    requireView().no_patients_view.visibility = View.GONE
                    patientList = makePatientsDataSet(it)
                    // The layout manager and adapter are replaced on every emission rather than
                    // updating the existing adapter's data.
                    recyclerView = requireView().patients_list
                    recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                    recyclerView.adapter = PatientListParentAdapter(recyclerView.context, patientList, this)
                    if (isFirstLoad) {
                        //animation
                        CustomAnimation.startFallDownAnimation(requireView().patients_list)
                        isFirstLoad = false
                    }
                } else {
                    requireView().no_patients_view.visibility = View.VISIBLE
                    // orEmpty turns a null emission into an empty list, which yields no groups, so
                    // the list is blank while the empty-state view shows.
                    patientList = makePatientsDataSet(it.orEmpty())
                    recyclerView = requireView().patients_list
                    recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                    recyclerView.adapter = PatientListParentAdapter(recyclerView.context, patientList, this)
                }
            })
            homeViewModel.errorMessage.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
                // Errors only stop the refresh spinner; the list last shown stays on screen.
                requireView().swipe_refresh_layout.isRefreshing = false
            })
        }
    }


    /**
     * Keeps input order within each group and puts Active before Pending; a group with no members
     * is left out, so empty input returns an empty list. For [A started, B not started, C started]
     * the result is [Active: A, C] then [Pending activation: B].
     */
    private fun makePatientsDataSet(dataList: List<PatientUser>): MutableList<PatientListParentModel> {

        val activePatientList = ArrayList<PatientUser>()
        val pendingPatientList = ArrayList<PatientUser>()
        val patientListParent = ArrayList<PatientListParentModel>()

        // The else-if tests the exact opposite of the if, so every user goes into exactly one of
        // the two lists.
        for (i in dataList.indices) {
            if (dataList[i].isTrialStarted) {
                // Builds a new PatientUser from the eight listed fields instead of adding the
                // input object itself.
                activePatientList.add(
                        PatientUser(
                                dataList[i].id,
                                dataList[i].name,
                                dataList[i].username,
                                dataList[i].gender,
                                dataList[i].isTrialStarted,
                                dataList[i].colorCode,
                                dataList[i].openEventAggrReportCount,
                                dataList[i].openTitrationRecommendationCount)
                )
            } else if (!dataList[i].isTrialStarted) {
                pendingPatientList.add(
                        PatientUser(
                                dataList[i].id,
                                dataList[i].name,
                                dataList[i].username,
                                dataList[i].gender,
                                dataList[i].isTrialStarted,
                                dataList[i].colorCode,
                                dataList[i].openEventAggrReportCount,
                                dataList[i].openTitrationRecommendationCount)
                )
            }
        }

        if (activePatientList.isNotEmpty()) {
            patientListParent.add(
                    PatientListParentModel("Active", makeChildDataSet(activePatientList)))
        }

        if (pendingPatientList.isNotEmpty()) {
            patientListParent.add(
                    PatientListParentModel("Pending activation", makeChildDataSet(pendingPatientList)))
        }

        return patientListParent
    }

    /**
     * Returns a further copy of each user, built from the same eight fields, in the same order as
     * the input.
     */
    private fun makeChildDataSet(childPatientList: ArrayList<PatientUser>): MutableList<PatientUser> {
        val patientNameList = ArrayList<PatientUser>()
        for (i in childPatientList.indices) {
            patientNameList.add(
                    PatientUser(
                            childPatientList[i].id,
                            childPatientList[i].name,
                            childPatientList[i].username,
                            childPatientList[i].gender,
                            childPatientList[i].isTrialStarted,
                            childPatientList[i].colorCode,
                            childPatientList[i].openEventAggrReportCount,
                            childPatientList[i].openTitrationRecommendationCount)
            )
        }
        return patientNameList
    }

    /**
     * Called by the adapter on a tap; forwards to the host through the listener saved in onAttach.
     */
    override fun selectedPatient(patientUser: PatientUser) {
        replaceFragmentListener.showPatientDetailFragment(patientUser)
    }

    private fun launchDefaultNotificationTimeDialog(context: Context) {
        val builder = AlertDialog.Builder(context, R.style.DialogStyle)
        val dialogView = LayoutInflater.from(context).inflate(
                R.layout.dialog_default_notification_time, null
        )
        val skipBtn = dialogView.findViewById<Button>(R.id.skipBtn)
        val settingsBtn = dialogView.findViewById<Button>(R.id.settingsBtn)
        val description = dialogView.findViewById<TextView>(R.id.description)

        builder.setView(dialogView)

        // The preference values are interpolated as stored, with no padding or formatting added
        // here.
        val timeString = "${HcpPreferences.selectedHour}:${HcpPreferences.selectedMinute} ${HcpPreferences.selectedSession}"
        description.text = "${getString(R.string.default_time_text_one)} $timeString${getString(R.string.default_time_text_two)}"
        val alertDialog = builder.create()
        // Not cancelable, so the dialog closes only through one of its two buttons.
        alertDialog.setCancelable(false)
        alertDialog.show()
        // Records a skip event whose time comes from the current epoch seconds (milliseconds
        // divided by 1000) formatted by Utility.getVitalsTime, then sets the flag that stops the
        // dialog from reappearing; the host must be a HomeActivity for the cast to succeed.
        skipBtn.setOnClickListener {
            val map: MutableMap<String, String> = HashMap()
            map["time"] = Utility.getVitalsTime(System.currentTimeMillis() / 1000)
            Countly.sharedInstance().recordEvent("event_skip_event_report_time", map, 1)
            HcpPreferences.isSetByClinician = true
            (activity as HomeActivity).skipNotificationPopUp()
            alertDialog.dismiss()
        }

        // Also sets isSetByClinician, then dismisses before asking the HomeActivity host to open
        // the caregiver profile screen.
        settingsBtn.setOnClickListener {
            HcpPreferences.isSetByClinician = true
            alertDialog.dismiss()
            (activity as HomeActivity).loadCaregiverProfileFragment()
        }
    }
}

/*
 * Shows a patient's events grouped into sections, loading them through PatientsEventViewModel and
 * opening a report or titration screen when one is tapped. Each emission of the view model's
 * eventsList goes through the observer set up in onViewCreated, then loadList, then
 * makeEventsDataSet, and ends in a PatientEventsParentAdapter that receives this fragment as its
 * SelectedPatientItem listener. Reloads are requested from onResume (except the first after the
 * view is created), a swipe, setMenuVisibility and a sticky RefreshEvents delivered while the
 * fragment is registered with EventBus between onStart and onStop. A forced logout wipes
 * preferences and the database before opening LoginActivity, while token expiry only posts a
 * sticky RefreshTokenEvent.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.events

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.databinding.FragmentPatientEventBinding
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.db.model.UserEvents
import com.solvedex.hcprpm.eventbus.ForcedLogOutEvent
import com.solvedex.hcprpm.eventbus.RefreshEvents
import com.solvedex.hcprpm.eventbus.RefreshTokenEvent
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.ui.eventreport.EventReportActivity
import com.solvedex.hcprpm.ui.login.LoginActivity
import com.solvedex.hcprpm.ui.titrationevent.TitrationEventActivity
import com.solvedex.hcprpm.utils.AppConstants
import com.solvedex.hcprpm.utils.Utility

import ly.count.android.sdk.Countly

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PatientEventFragment : Fragment(), SelectedPatientItem {
    private lateinit var patientsEventViewModel: PatientsEventViewModel
    /**
     * Last grouped list handed to the adapter; null until the first non-empty events list arrives.
     */
    private var mEventsDataList: List<EventsParentModel>? = null
    lateinit var recyclerView: RecyclerView
    /**
     * Set in onCreateView and cleared at the end of every onResume, so only the first resume after
     * a view is created skips the fetch.
     */
    private var ifNotFirstTime = false
    /**
     * Assigned in onViewCreated; clearAppData reaches it through ?. so the table wipe is skipped
     * while it is still null.
     */
    private var hcpDatabase : HCPDatabase? = null
    private lateinit var binding: FragmentPatientEventBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_patient_event, container, false)
        // Scoped to this fragment, so the same view model instance is returned when the view is
        // recreated.
        patientsEventViewModel = ViewModelProvider(this)[PatientsEventViewModel::class.java]
        binding.viewModel = patientsEventViewModel
        ifNotFirstTime = true
        return binding.root

    }

    /**
     * Routes by eventStatus: OPENTITRATION opens TitrationEventActivity with request code 1056;
     * HISTORY opens TitrationEventActivity for type TitrationRecommendation and
     * EventReportActivity otherwise; every other status, OPENEVENTREPORT included, opens
     * EventReportActivity. Each branch needs connectivity and otherwise shows the no-internet
     * toast. All three extras are the same in every branch.
     */
    override fun selectedEventItem(event: UserEvents) {
        if (event.eventStatus =="OPENTITRATION" ){
            if (Utility.isInternetConnected(HcpApp.applicationContext())) {
                val intent = Intent(activity, TitrationEventActivity::class.java)
                intent.putExtra("EVENT-ITEM-ID", event.reportId)
                intent.putExtra("EVENT-PATIENT-ID", event.patientId)
                intent.putExtra("EVENT-STATUS", event.status)
                // Started on the host activity, so the result goes to the activity's
                // onActivityResult rather than this fragment's; if the fragment is detached,
                // nothing starts.
                activity?.startActivityForResult(intent, 1056)
            } else {
                Utility.showErrorToast(HcpApp.applicationContext(), HcpApp.applicationContext().getString(R.string.no_internet_connection))
            }
        } else if (event.eventStatus == "HISTORY") {
            if (Utility.isInternetConnected(HcpApp.applicationContext())) {
                // Only this type of a HISTORY event reuses the titration screen; other history
                // items use the report screen.
                if (event.type == "TitrationRecommendation") {
                    val intent = Intent(activity, TitrationEventActivity::class.java)
                    intent.putExtra("EVENT-ITEM-ID", event.reportId)
                    intent.putExtra("EVENT-PATIENT-ID", event.patientId)
                    intent.putExtra("EVENT-STATUS", event.status)
                    activity?.startActivityForResult(intent, 1056)
                } else {
                    val intent = Intent(activity, EventReportActivity::class.java)
                    intent.putExtra("EVENT-ITEM-ID", event.reportId)
                    intent.putExtra("EVENT-PATIENT-ID", event.patientId)
                    intent.putExtra("EVENT-STATUS", event.status)
                    activity?.startActivityForResult(intent, AppConstants.EVENT_CLOSED_SUCCESS)
                }
            } else {
                Utility.showErrorToast(HcpApp.applicationContext(), HcpApp.applicationContext().getString(R.string.no_internet_connection))
            }
        } else {
            if (Utility.isInternetConnected(HcpApp.applicationContext())) {
                val intent = Intent(activity, EventReportActivity::class.java)
                intent.putExtra("EVENT-ITEM-ID", event.reportId)
                intent.putExtra("EVENT-PATIENT-ID", event.patientId)
                intent.putExtra("EVENT-STATUS", event.status)
                activity?.startActivityForResult(intent, AppConstants.EVENT_CLOSED_SUCCESS)
            } else {
                Utility.showErrorToast(HcpApp.applicationContext(), HcpApp.applicationContext().getString(R.string.no_internet_connection))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Example: the view is created, so the flag is true and the first onResume skips the fetch
        // and clears it; returning later from a report screen resumes with the flag false and
        // refetches.
        if (!ifNotFirstTime) {

            patientsEventViewModel.fetchPatientEventReportList()
        }
        ifNotFirstTime = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hcpDatabase = HCPDatabase.getAppDataBase(HcpApp.applicationContext())
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener {
            // The spinner is hidden at once rather than when the fetch completes.
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing =
                false
                patientsEventViewModel.fetchPatientEventReportList()
        }

        patientsEventViewModel.eventsList.observe(viewLifecycleOwner,
            { it ->
                Utility.printLog("EVENTS_RES observe frag", it.toString())
                // Any emission, empty or not, resets the acknowledgement flag.
                if (HcpPreferences.isEventAcknowledged)
                    HcpPreferences.isEventAcknowledged = false
                if (it.isNotEmpty()) {
                    requireView().findViewById<TextView>(R.id.no_event_view).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.last_updated_time).visibility =
                        View.VISIBLE
                    // The header time comes from the first event only, whose lastUpdatedTime must
                    // be non-null here.
                    requireView().findViewById<TextView>(R.id.last_updated_time).text =
                        "Last updated: " + Utility.getLastUpdatedTime(it[0].lastUpdatedTime!!)
                    loadList(it)
                } else {
                    requireView().findViewById<TextView>(R.id.no_event_view).visibility =
                        View.VISIBLE
                    // The empty-state message depends on the stored feature group: "NVS" gets its
                    // own text and every other value gets the default.
                    when (HcpPreferences.featureGroup) {
                        "NVS" -> {
                            requireView().findViewById<TextView>(R.id.no_event_view).text =
                                requireContext().getString(R.string.no_event_nvs)
                        }
                        else -> {
                            requireView().findViewById<TextView>(R.id.no_event_view).text =
                                requireContext().getString(R.string.no_event)
                        }
                    }
                    requireView().findViewById<TextView>(R.id.last_updated_time).visibility =
                        View.GONE
                }
            })

        // The emitted value is ignored; any emission logs the user out.
        patientsEventViewModel.onForcedLogOut.observe(viewLifecycleOwner,{
            clearAppData(true)
        })

        patientsEventViewModel.tokenExpired.observe(viewLifecycleOwner, {
            // Posted sticky so a subscriber that registers later still receives it.
            EventBus.getDefault().postSticky(RefreshTokenEvent(true))

        })

    }
    /**
     * Posts a sticky ForcedLogOutEvent when the flag is set, then wipes preferences and all Room
     * tables. After 500 ms it restores the FCM token and opens LoginActivity. The activity is
     * captured before the delay so the launch still uses it if the fragment is detached meanwhile.
     */
    private fun clearAppData(isInvalidRefreshToken: Boolean) {
        if (isInvalidRefreshToken){
            EventBus.getDefault().postSticky(
                ForcedLogOutEvent(true)
            )
        }
        // Keep the FCM token across the preferences wipe
        val fcmToken = HcpPreferences.fcmToken
        HcpPreferences.clear()
        hcpDatabase?.clearAllTables()
        val hostActivity = activity
        // The no-argument Handler binds to the calling thread's looper, which is the main thread
        // when called from the LiveData observer.
        Handler().postDelayed({
            // Restored only after the delay, so fcmToken reads in the meantime see the cleared
            // value.
            HcpPreferences.fcmToken = fcmToken
            if (hostActivity != null) {
                val newIntent = Intent(hostActivity, LoginActivity::class.java)
                hostActivity.startActivity(newIntent)
            }
        }, 500)

    }


    /**
     * Rebuilds the layout manager and adapter on every emission instead of updating the existing
     * adapter.
     */
    private fun loadList(eventsList: List<UserEvents>) {
        mEventsDataList = makeEventsDataSet(eventsList)
        recyclerView = requireView().findViewById(R.id.patients_event_list)
        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        // The adapter gets this fragment as its listener, which is how taps reach
        // selectedEventItem.
        val adapter =
            PatientEventsParentAdapter(recyclerView.context, mEventsDataList!!, this)
        recyclerView.adapter = adapter

    }


    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // Menu visibility doubles as an "is this page shown" signal: it records an analytics view
        // and refetches.
        if (menuVisible) {
            Countly.sharedInstance().recordView("Event List")
            // setMenuVisibility can run before onCreateView, so the lateinit view model is checked
            // before use.
            if (this::patientsEventViewModel.isInitialized) {
                patientsEventViewModel.fetchPatientEventReportList()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onRefreshEvents(refreshEvents: RefreshEvents) {
        // Reads the stored sticky event rather than the parameter, then removes it after fetching
        // so the same refresh is not redelivered on the next registration.
        if (EventBus.getDefault().getStickyEvent(RefreshEvents::class.java).isRefresh) {
            if (this::patientsEventViewModel.isInitialized) {
                patientsEventViewModel.fetchPatientEventReportList()
            }
            EventBus.getDefault().removeStickyEvent(RefreshEvents::class.java)
        }
    }

    /***********************************************************************************
     * Function to make the events data set from the events list
     * @param   responseList- List of UserEvents
     * @return  List of EventsParentModel(Parent Adapter's custom model)
     **********************************************************************************/
    private fun makeEventsDataSet(responseList: List<UserEvents>): List<EventsParentModel> {
        // Sections are always ordered action needed, review required, action taken, and empty
        // groups are omitted. Events with any other eventStatus are dropped, and input order is
        // kept within each group. Example: statuses [HISTORY, OPENTITRATION, HISTORY] give two
        // sections, action needed with one event and action taken with two.
        var eventsDataSet: List<EventsParentModel> = ArrayList()
        val tempTitrationList = ArrayList<UserEvents>()
        val tempEventLogsList = ArrayList<UserEvents>()
        val tempHistoryList = ArrayList<UserEvents>()
        for (event in responseList) {
            when (event.eventStatus) {
                "OPENTITRATION" -> {
                    tempTitrationList.add(event)
                }
                "OPENEVENTREPORT" -> {
                    tempEventLogsList.add(event)
                }
                "HISTORY" -> {
                    tempHistoryList.add(event)
                }
            }
        }
        if (tempTitrationList.isNotEmpty()){
            val parentHeaderTitle = requireContext().getString(R.string.action_needed)
            val childDataSet = makeChildDataSet(tempTitrationList)
            val eventModel = EventsParentModel(parentHeaderTitle, childDataSet)
            // List plus an element builds a new list, so eventsDataSet is reassigned rather than
            // mutated.
            eventsDataSet = eventsDataSet + eventModel
        }
        if (tempEventLogsList.isNotEmpty()){
            val parentHeaderTitle = requireContext().getString(R.string.review_required)
            val childDataSet = makeChildDataSet(tempEventLogsList)
            val eventModel = EventsParentModel(parentHeaderTitle, childDataSet)
            eventsDataSet = eventsDataSet + eventModel
        }
        if (tempHistoryList.isNotEmpty()){
            val parentHeaderTitle = requireContext().getString(R.string.action_taken)
            val childDataSet = makeChildDataSet(tempHistoryList)
            val eventModel = EventsParentModel(parentHeaderTitle, childDataSet)
            eventsDataSet = eventsDataSet + eventModel
        }
        return eventsDataSet
    }

    /***********************************************************************************
     * Function to make the child data set from the List of UserEvents
     * @param   eventList- List of UserEvents
     * @return  List of UserEvents
     ***********************************************************************************/
    private fun makeChildDataSet(eventList: List<UserEvents>): List<UserEvents> {
        // Builds new UserEvents instances with the same field values, so the adapter holds objects
        // distinct from the ones the view model emitted; the field values themselves are shared,
        // not copied.
        val list: ArrayList<UserEvents> = ArrayList<UserEvents>()
        for (i in eventList.indices) {
            list.add(
                UserEvents(
                    eventList[i].rowId,
                    eventList[i].patientId,
                    eventList[i].reportId,
                    eventList[i].type,
                    eventList[i].status,
                    eventList[i].time,
                    eventList[i].resolvedAt,
                    eventList[i].title,
                    eventList[i].resolvedBy,
                    eventList[i].eventStatus,
                    eventList[i].lastUpdatedTime
                )
            )
        }
        return list
    }
}

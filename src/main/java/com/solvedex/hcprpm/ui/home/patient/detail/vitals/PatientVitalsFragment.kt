/*
 * Shows a patient's latest vitals as a sectioned list and handles session failures that the view
 * model reports. onCreateView binds the layout to PatientVitalsViewModel. onViewCreated sets
 * region-dependent disclaimer visibility and the swipe-to-refresh action, then registers
 * observers. Each emitted vitals list is grouped by makeVitalsDataSet into continuous, episodic
 * and lab sections, sorted by title and handed to a new PatientVitalsParentAdapter. Fetches start
 * from swipe refresh and from setMenuVisibility when the page becomes visible, and a forced
 * log-out wipes preferences and the local database before opening LoginActivity.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.vitals

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.databinding.FragmentPatientVitalsBinding
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.db.model.UserVitals
import com.solvedex.hcprpm.eventbus.ForcedLogOutEvent
import com.solvedex.hcprpm.eventbus.RefreshTokenEvent
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.ui.home.patient.detail.vitals.models.VitalsParentModel
import com.solvedex.hcprpm.ui.login.LoginActivity
import com.solvedex.hcprpm.utils.Utility
import ly.count.android.sdk.Countly
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList

class PatientVitalsFragment : Fragment() {
    /**
     * Holds the last section list built by loadList, in build order; the adapter receives a
     * title-sorted copy.
     */
    private var mVitalsDataList: List<VitalsParentModel>? = null
    private lateinit var binding: FragmentPatientVitalsBinding
    /**
     * Assigned in onCreateView; setMenuVisibility checks isInitialized because it may be invoked
     * before that.
     */
    lateinit var patientVitalsViewModel: PatientVitalsViewModel
    /**
     * Set in onViewCreated and null until then, which clearAppData tolerates through a safe call.
     */
    private var hcpDatabase: HCPDatabase? = null
    /**
     * Assigned only in loadList, so it stays uninitialized until the first non-empty vitals list
     * arrives.
     */
    lateinit var recyclerView: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated without attaching to the container; the returned root is attached
        // by the fragment manager.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_patient_vitals, container, false) as FragmentPatientVitalsBinding
        // Scoped to this fragment, so the view model survives configuration changes but not
        // removal of the fragment.
        patientVitalsViewModel = ViewModelProvider(this).get(PatientVitalsViewModel::class.java)
        binding.model = patientVitalsViewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hcpDatabase = HCPDatabase.getAppDataBase(HcpApp.applicationContext())
        // Only "us" and "apac" change the disclaimer views; an empty or any other region leaves
        // the layout's own visibility in place.
        if (HcpPreferences.region.isNotEmpty()) {
            if (HcpPreferences.region == "us") {
                requireView().findViewById<View>(R.id.disclaimer_top_view).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.chart_information_icon).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.everion_not_cleared_by_fda).visibility = View.VISIBLE
            } else if (HcpPreferences.region == "apac") {
                requireView().findViewById<View>(R.id.disclaimer_top_view).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.chart_information_icon).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.everion_not_cleared_by_fda).visibility = View.GONE
            }
        }

        // The spinner is stopped at once rather than when data returns, so the gesture only
        // triggers a reload passing false, whereas setMenuVisibility passes true.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
            patientVitalsViewModel.fetchPatientVitalsOverview(HcpPreferences.currentUserId, false)
        }
        setupObservers()
    }

    private fun setupObservers() {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // the requireView calls inside only run while a view exists.
        patientVitalsViewModel.vitalsList.observe(viewLifecycleOwner, { list ->
            list.let {
                // An empty list shows the no-vitals message and hides the timestamp, but leaves
                // any previously installed adapter in the RecyclerView.
                if (list.isNotEmpty()) {
                    requireView().findViewById<TextView>(R.id.no_vitals_view).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.last_updated_time).visibility = View.VISIBLE
                    // Only the first item's time is shown, and it must be non-null or this throws.
                    requireView().findViewById<TextView>(R.id.last_updated_time).text = "Last updated: " + Utility.getLastUpdatedTime(list[0].lastUpdatedTime!!)
                    loadList(list)
                } else {
                    requireView().findViewById<TextView>(R.id.no_vitals_view).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.last_updated_time).visibility = View.GONE
                }
            }
        })

        // Any emission, whatever its value, runs the full log-out path.
        patientVitalsViewModel.onForcedLogOut.observe(viewLifecycleOwner, {
            clearAppData(true)
        })

        // Posting the event sticky keeps it available to subscribers that register after it is
        // sent.
        patientVitalsViewModel.tokenExpired.observe(viewLifecycleOwner, {
            EventBus.getDefault().postSticky(RefreshTokenEvent(true))
        })
    }

    /**
     * The flag decides whether a sticky ForcedLogOutEvent is broadcast first; the only caller here
     * passes true.
     */
    private fun clearAppData(postForcedLogOut: Boolean) {
        if (postForcedLogOut) EventBus.getDefault().postSticky(ForcedLogOutEvent(true))
        // The FCM token survives the preference wipe
        val fcmToken = HcpPreferences.fcmToken
        HcpPreferences.clear()
        // Preferences and database are wiped immediately, while the saved token is written back
        // only inside the delayed callback, 500 ms later.
        hcpDatabase?.clearAllTables()
        // The activity is captured now because activity returns null once the fragment is
        // detached, which may have happened by the time the callback runs.
        val host = activity
        Handler().postDelayed({
            HcpPreferences.fcmToken = fcmToken
            host?.startActivity(Intent(host, LoginActivity::class.java))
        }, 500)
    }

    /**
     * Rebuilds the sections and installs a new layout manager and adapter on every call instead of
     * updating an existing adapter.
     */
    private fun loadList(patientVitalsList: List<UserVitals>) {
        mVitalsDataList = makeVitalsDataSet(patientVitalsList)
        // Sorting by title gives Continuous, Episodic, Lab, which is the same order
        // makeVitalsDataSet already produces.
        val sortedList = mVitalsDataList!!.sortedWith(compareBy { it.sectionTitle })
        recyclerView = requireView().findViewById(R.id.patients_vitals_list)
        recyclerView.setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
        recyclerView.setAdapter(PatientVitalsParentAdapter(recyclerView.context, sortedList))
    }

    /**
     * Hosts such as a FragmentPagerAdapter call this when the page becomes current; each time it
     * records a Countly view, and it fetches only once the view model exists.
     */
    override fun setMenuVisibility(visible: Boolean) {
        super.setMenuVisibility(visible)
        if (visible) {
            Countly.sharedInstance().recordView("Vital List")
            if (::patientVitalsViewModel.isInitialized)
                patientVitalsViewModel.fetchPatientVitalsOverview(HcpPreferences.currentUserId, true)
        }
    }

    /**
     * Sorts recognised vital names into three buckets and wraps each non-empty bucket in a titled
     * section. Names not matched in the when are dropped, and order within a bucket follows input
     * order. Example: with a feature group other than NVS, inputs Weight, Glucose and Temperature
     * give Episodic measurements [Weight] and Lab reports [Glucose], and Temperature is discarded.
     */
    private fun makeVitalsDataSet(patientVitalsList: List<UserVitals>): List<VitalsParentModel> {
        val modelActives = arrayListOf<VitalsParentModel>()
        val mvitalsContinuousChildList = arrayListOf<UserVitals>()
        val mvitalsEpisodicChildList = arrayListOf<UserVitals>()
        val mvitalsLabChildList = arrayListOf<UserVitals>()
        // For the NVS feature group, a placeholder Biovitals Index row with blank value and unit
        // and no timestamp is added before any server vitals. It therefore always heads the
        // continuous section, and that section is never empty.
        when (HcpPreferences.featureGroup) {
            "NVS" -> {
                mvitalsContinuousChildList.add(UserVitals(1, HcpPreferences.currentUserId, "Biovitals Index", null, " ", " ", null, null))
            }
        }
        for (i in patientVitalsList.indices) {
            when (patientVitalsList[i].name) {
                "Resting HR" -> {
                    // Every rebuilt row gets rowId 1 and the current user's id, regardless of the
                    // values on the source item.
                    mvitalsContinuousChildList.add(
                        UserVitals(
                            1,
                            HcpPreferences.currentUserId,
                            patientVitalsList[i].name,
                            patientVitalsList[i].lastUpdate,
                            patientVitalsList[i].value,
                            patientVitalsList[i].unit,
                            patientVitalsList[i].vitalType,
                            patientVitalsList[i].datasource
                        )
                    )
                }
                "Resting RR" -> {
                    mvitalsContinuousChildList.add(
                        UserVitals(
                            1,
                            HcpPreferences.currentUserId,
                            patientVitalsList[i].name,
                            patientVitalsList[i].lastUpdate,
                            patientVitalsList[i].value,
                            patientVitalsList[i].unit,
                            patientVitalsList[i].vitalType,
                            patientVitalsList[i].datasource
                        )
                    )
                }
                "Blood pressure" -> {
                    mvitalsEpisodicChildList.add(
                        UserVitals(
                            1,
                            HcpPreferences.currentUserId,
                            patientVitalsList[i].name,
                            patientVitalsList[i].lastUpdate,
                            patientVitalsList[i].value,
                            patientVitalsList[i].unit,
                            patientVitalsList[i].vitalType,
                            patientVitalsList[i].datasource
                        )
                    )
                }
                "Weight" -> {
                    mvitalsEpisodicChildList.add(
                        UserVitals(
                            1,
                            HcpPreferences.currentUserId,
                            patientVitalsList[i].name,
                            patientVitalsList[i].lastUpdate,
                            patientVitalsList[i].value,
                            patientVitalsList[i].unit,
                            patientVitalsList[i].vitalType,
                            patientVitalsList[i].datasource
                        )
                    )
                }
                "BUN" -> {
                    // Lab rows are built without the datasource argument, so they take whatever
                    // the constructor supplies for it.
                    mvitalsLabChildList.add(
                        UserVitals(
                            1,
                            HcpPreferences.currentUserId,
                            patientVitalsList[i].name,
                            patientVitalsList[i].lastUpdate,
                            patientVitalsList[i].value,
                            patientVitalsList[i].unit,
                            patientVitalsList[i].vitalType
                        )
                    )
                }
                "Sodium" -> {
                    mvitalsLabChildList.add(
                        UserVitals(
                            1,
                            HcpPreferences.currentUserId,
                            patientVitalsList[i].name,
                            patientVitalsList[i].lastUpdate,
                            patientVitalsList[i].value,
                            patientVitalsList[i].unit,
                            patientVitalsList[i].vitalType
                        )
                    )
                }
                "Heart Rate" -> {
                    // Heart Rate is filed under episodic measurements but renamed Resting HR, so
                    // it can appear with the same label as a continuous Resting HR.
                    mvitalsEpisodicChildList.add(
                        UserVitals(
                            1,
                            HcpPreferences.currentUserId,
                            "Resting HR",
                            patientVitalsList[i].lastUpdate,
                            patientVitalsList[i].value,
                            patientVitalsList[i].unit,
                            patientVitalsList[i].vitalType,
                            patientVitalsList[i].datasource
                        )
                    )
                }
                "Creatinine" -> {
                    mvitalsLabChildList.add(
                        UserVitals(
                            1,
                            HcpPreferences.currentUserId,
                            patientVitalsList[i].name,
                            patientVitalsList[i].lastUpdate,
                            patientVitalsList[i].value,
                            patientVitalsList[i].unit,
                            patientVitalsList[i].vitalType
                        )
                    )
                }
                "Potassium" -> {
                    mvitalsLabChildList.add(
                        UserVitals(
                            1,
                            HcpPreferences.currentUserId,
                            patientVitalsList[i].name,
                            patientVitalsList[i].lastUpdate,
                            patientVitalsList[i].value,
                            patientVitalsList[i].unit,
                            patientVitalsList[i].vitalType
                        )
                    )
                }
                "Chloride" -> {
                    mvitalsLabChildList.add(
                        UserVitals(
                            1,
                            HcpPreferences.currentUserId,
                            patientVitalsList[i].name,
                            patientVitalsList[i].lastUpdate,
                            patientVitalsList[i].value,
                            patientVitalsList[i].unit,
                            patientVitalsList[i].vitalType
                        )
                    )
                }
                "Bicarb" -> {
                    mvitalsLabChildList.add(
                        UserVitals(
                            1,
                            HcpPreferences.currentUserId,
                            patientVitalsList[i].name,
                            patientVitalsList[i].lastUpdate,
                            patientVitalsList[i].value,
                            patientVitalsList[i].unit,
                            patientVitalsList[i].vitalType
                        )
                    )
                }
                "Glucose" -> {
                    mvitalsLabChildList.add(
                        UserVitals(
                            1,
                            HcpPreferences.currentUserId,
                            patientVitalsList[i].name,
                            patientVitalsList[i].lastUpdate,
                            patientVitalsList[i].value,
                            patientVitalsList[i].unit,
                            patientVitalsList[i].vitalType
                        )
                    )
                }
            }
        }

        // Empty buckets produce no section, so with no recognised vitals and no NVS row the result
        // is empty and the adapter gets no sections.
        if (mvitalsContinuousChildList.isNotEmpty()) modelActives.add(VitalsParentModel("Continuous measurements", makeChildDataSet(mvitalsContinuousChildList)))
        if (mvitalsEpisodicChildList.isNotEmpty()) modelActives.add(VitalsParentModel("Episodic measurements", makeChildDataSet(mvitalsEpisodicChildList)))
        if (mvitalsLabChildList.isNotEmpty()) modelActives.add(VitalsParentModel("Lab reports", makeChildDataSet(mvitalsLabChildList)))
        return modelActives
    }

    /**
     * Copies each row field by field into a new list in the same order, keeping rowId and id
     * unchanged.
     */
    private fun makeChildDataSet(vitalList: List<UserVitals>): List<UserVitals> {
        val mChildDataList: ArrayList<UserVitals> = arrayListOf()
        for (i in vitalList.indices) {
            mChildDataList.add(
                UserVitals(
                    vitalList[i].rowId,
                    vitalList[i].id,
                    vitalList[i].name,
                    vitalList[i].lastUpdate,
                    vitalList[i].value,
                    vitalList[i].unit,
                    vitalList[i].vitalType,
                    vitalList[i].datasource
                )
            )
        }

        return mChildDataList
    }
}

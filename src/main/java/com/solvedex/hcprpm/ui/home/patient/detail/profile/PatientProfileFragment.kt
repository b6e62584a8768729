/*
 * Shows one patient's profile as a grouped, expandable list and handles the session events tied to
 * loading it. onCreateView binds the layout to a fragment-scoped PatientProfileViewModel.
 * onViewCreated then wires pull-to-refresh and observes three LiveData streams. Each non-null
 * profile is turned into Parent/Child items by loadProfileData and handed to a fresh adapter.
 * Fetches start from a swipe or from setMenuVisibility. A forced logout wipes preferences and the
 * database before opening LoginActivity, and token expiry is forwarded through EventBus.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.profile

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
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.databinding.FragmentPatientProfileBinding
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.db.model.PatientProfile
import com.solvedex.hcprpm.eventbus.ForcedLogOutEvent
import com.solvedex.hcprpm.eventbus.RefreshTokenEvent
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.ui.login.LoginActivity
import com.solvedex.hcprpm.utils.Child
import com.solvedex.hcprpm.utils.Item
import com.solvedex.hcprpm.utils.Parent
import com.solvedex.hcprpm.utils.Utility

import org.greenrobot.eventbus.EventBus

class PatientProfileFragment : Fragment() {
    private lateinit var binding: FragmentPatientProfileBinding
    lateinit var patientProfileViewModel: PatientProfileViewModel
    private var hcpDatabase: HCPDatabase? = null
    /**
     * Rebuilt on every load, but only when the feature group is "AIM"; otherwise it is never
     * created or shown.
     */
    private var parentTwo: Parent? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_patient_profile, container, false)
        // Scoping to this fragment keeps the same ViewModel across configuration changes, so the
        // observers re-attach to existing state.
        patientProfileViewModel =  ViewModelProvider(this).get(PatientProfileViewModel::class.java)
        binding.viewModel = patientProfileViewModel

        return binding.root
    }



     override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only clearAppData uses this handle.
        hcpDatabase = HCPDatabase.getAppDataBase(HcpApp.applicationContext())

        (requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)).setOnRefreshListener {
            (requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)).isRefreshing = false
            // The spinner is already dismissed above, so no indicator shows while this fetch runs;
            // the result arrives through the userProfile observer.
            patientProfileViewModel.fetchPatientProfile(HcpPreferences.currentUserId)
        }

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, which keeps
        // the requireView calls inside valid.
        patientProfileViewModel.userProfile.observe(viewLifecycleOwner, Observer { response : PatientProfile? ->
            Utility.printLog("PROFILE-RES", " : "+response)
            // A null profile hides the timestamp and leaves the last built list in place.
            response?.let { patientProfile : PatientProfile ->
                (requireView().findViewById<TextView>(R.id.last_updated_time)).visibility  = View.VISIBLE
                (requireView().findViewById<TextView>(R.id.last_updated_time)).text = "Last updated: " +Utility.getLastUpdatedTime(patientProfile.lastUpdatedTime!!)
                // Any !!-asserted field that is null throws NullPointerException here, including
                // lastUpdatedTime on the line above.
                loadProfileData(patientProfile)
            }?: run {
                (requireView().findViewById<TextView>(R.id.last_updated_time)).visibility  = View.GONE
            }
        })

        // The emitted value is ignored; any emission is treated as a logout.
        patientProfileViewModel.onForcedLogOut.observe(viewLifecycleOwner, Observer {
            clearAppData(true)
        })

        patientProfileViewModel.tokenExpired.observe(viewLifecycleOwner, Observer {
            // Sticky, so a subscriber that registers after this post still receives the event.
            EventBus.getDefault().postSticky(RefreshTokenEvent(true))
        })
    }

    /**
     * Child ids are fixed per row: 0–3 for basic info, 9–22 for medical history and 23–25 for
     * devices. For example, "NVS" yields two groups with 4 and 3 rows. "AIM" yields three groups
     * with 3, 14 and 3 rows, since the name row (id 1) is skipped.
     */
    private fun loadProfileData(patientProfile : PatientProfile){
        val parentOne = Parent(0, getString(R.string.basic_information), R.drawable.information)
        val parentOneChildList: ArrayList<Child> = ArrayList<Child>()
        parentOneChildList.add(Child(parentOne, 0, getString(R.string.patient_id), patientProfile.username!!))
        if (HcpPreferences.featureGroup == "NVS")
            parentOneChildList.add(Child(parentOne, 1, getString(R.string.name), HcpPreferences.currentName))
        parentOneChildList.add(Child(parentOne, 2, getString(R.string.age), patientProfile.age!!))
        parentOneChildList.add(Child(parentOne, 3, getString(R.string.sex), patientProfile.gender!!))
        // If childItems is null, the safe calls do nothing and the group shows no rows.
        parentOne.childItems?.clear()
        parentOne.childItems?.addAll(parentOneChildList)
        if (HcpPreferences.featureGroup == "AIM") {
            parentTwo = Parent(1, getString(R.string.medical_history), R.drawable.ic_med_details_icon)
            val parentTwoChildList : ArrayList<Child> = ArrayList<Child>()
            parentTwoChildList.add(Child(parentTwo!!, 9, getString(R.string.nyha_class), patientProfile.nyhaClass!!))
            parentTwoChildList.add(Child(parentTwo!!, 10, getString(R.string.levf_range), patientProfile.ejectionFraction!!))
            parentTwoChildList.add(Child(parentTwo!!, 11, getString(R.string.heart_failure_type), patientProfile.hfType!!))
            parentTwoChildList.add(Child(parentTwo!!, 12, getString(R.string.past_hospitalisations), patientProfile.pastHospitalizations!!))
            parentTwoChildList.add(Child(parentTwo!!, 13, getString(R.string.allergies), patientProfile.allergies!!))
            parentTwoChildList.add(Child(parentTwo!!, 14, getString(R.string.cad), patientProfile.cad!!))
            parentTwoChildList.add(Child(parentTwo!!, 15, getString(R.string.cabg), patientProfile.cabg!!))
            parentTwoChildList.add(Child(parentTwo!!, 16, getString(R.string.stents), patientProfile.stents!!))
            parentTwoChildList.add(Child(parentTwo!!, 17, getString(R.string.no_of_stents), patientProfile.numberofStents!!))
            parentTwoChildList.add(Child(parentTwo!!, 18, getString(R.string.stents_year), patientProfile.yearsofstents!!))
            parentTwoChildList.add(Child(parentTwo!!, 19, getString(R.string.hypertension), patientProfile.hypertension!!))
            parentTwoChildList.add(Child(parentTwo!!, 20, getString(R.string.hyperlipidemia), patientProfile.hyperlipidemia!!))
            parentTwoChildList.add(Child(parentTwo!!, 21, getString(R.string.historyOfStroke), patientProfile.historyOfStroke!!))
            parentTwoChildList.add(Child(parentTwo!!, 22, getString(R.string.historyOfCKD), patientProfile.historyOfCKD!!))
            parentTwo!!.childItems?.clear()
            parentTwo!!.childItems?.addAll(parentTwoChildList)
        }



        val parentThree = Parent(2, getString(R.string.device_information), R.drawable.ic_bluetooth_icon)
        val parentThreeChildList : ArrayList<Child> = ArrayList<Child>()
        parentThreeChildList.add(Child(parentThree, 23, getString(R.string.everion_device), patientProfile.physiology!!))
        parentThreeChildList.add(Child(parentThree, 24, getString(R.string.weighing_scale), patientProfile.weight!!))
        parentThreeChildList.add(Child(parentThree, 25, getString(R.string.bp_cuff), patientProfile.bp!!))

        parentThree.childItems?.clear()
        parentThree.childItems?.addAll(parentThreeChildList)

        val data = ArrayList<Item>()
        data?.add(parentOne)
        // parentTwo was assigned above under the same "AIM" check, so the !! holds only while both
        // checks stay identical.
        if (HcpPreferences.featureGroup == "AIM") data?.add(parentTwo!!)
        data?.add(parentThree)
        // A new adapter is set on every load, replacing the previous list entirely.
        requireView().findViewById<RecyclerView>(R.id.profile_elv).adapter = PatientProfileOneOpenAdapter(data)
    }

    /**
     * Each time this fragment's menu becomes visible, the profile is refetched. The isInitialized
     * check skips calls that arrive before onCreateView has created the ViewModel.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible && this::patientProfileViewModel.isInitialized) {
             patientProfileViewModel.fetchPatientProfile(HcpPreferences.currentUserId)
        }
    }

    /**
     * HcpPreferences.clear() wipes the FCM token too, so the token is saved first and written back
     * after the delay.
     */
    private fun clearAppData(isLoggedOut: Boolean) {
        if (isLoggedOut)
            EventBus.getDefault().postSticky(ForcedLogOutEvent(true))
        var fcmToken = HcpPreferences.fcmToken
        HcpPreferences.clear()
        hcpDatabase?.clearAllTables()
        val host = activity
        // The activity is captured before the delay so the Intent can still be launched if the
        // fragment detaches within the 500 ms. Handler() posts to the looper of the calling
        // thread.
        Handler().postDelayed({
            HcpPreferences.fcmToken = fcmToken
            host?.startActivity(Intent(host, LoginActivity::class.java))
        }, 500)
    }

}

/*
 * Shows the settings screen, opens the profile, policy, report-time, help-desk and notification
 * screens, and handles logout. The view model is bound into the layout in onCreateView, then
 * onViewCreated wires clicks and registers observers before onResume asks for the caregiver
 * profile. A success result redraws the report time from HcpPreferences, and an expired token
 * posts a sticky RefreshTokenEvent. Logout records an analytics event and hands off to the
 * activity's HomeViewModel, while a forced logout wipes preferences and database tables and then
 * opens login.
 */
package com.solvedex.hcprpm.ui.home.settings

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.databinding.FragmentSettingsBinding
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.eventbus.ForcedLogOutEvent
import com.solvedex.hcprpm.eventbus.RefreshTokenEvent
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.ui.WebViewActivity
import com.solvedex.hcprpm.ui.home.HomeViewModel
import com.solvedex.hcprpm.ui.home.settings.notification.NotificationSettings
import com.solvedex.hcprpm.ui.login.LoginActivity
import com.solvedex.hcprpm.utils.Utility

import ly.count.android.sdk.Countly

import org.greenrobot.eventbus.EventBus

class SettingsFragment : Fragment() {
    private lateinit var settingsViewModel: SettingsViewModel
    private lateinit var binding: FragmentSettingsBinding
    /**
     * Set in onViewCreated, so it stays null until the view exists; clearAppData skips clearing
     * tables while it is null.
     */
    private var hcpDatabase : HCPDatabase?=null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings, container, false)
        // Scoped to this fragment, so the instance survives configuration changes but is dropped
        // along with the fragment.
        settingsViewModel = ViewModelProvider(this).get(SettingsViewModel::class.java)
        binding.viewModel = settingsViewModel
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Countly.sharedInstance().recordView("Settings")
        requireView().findViewById<TextView>(R.id.version_name).text= Utility.getVersionInfo(HcpApp.applicationContext()
        )
        hcpDatabase =HCPDatabase.getAppDataBase(HcpApp.applicationContext());
        setUpObservers()
        requireView().findViewById<ConstraintLayout>(R.id.profile).setOnClickListener {

            val i = Intent(activity, ProfileActivity::class.java)
            startActivity(i)
        }
        requireView().findViewById<ConstraintLayout>(R.id.privacyPolicy).setOnClickListener {

            var policylink = HcpPreferences.privacyPolicyLink
            // Falls back to the built-in policy page when the stored link is either null or empty.
            if (policylink.isNullOrEmpty()) {
                policylink = "https://static.example/Policies/HCP/privacy-v1.html"
            }

            val i = Intent(context, WebViewActivity::class.java)
            i.putExtra("webLink", policylink)
            startActivity(i)
        }
       requireView().findViewById<ConstraintLayout>(R.id.eventReport).setOnClickListener {

            val i = Intent(context, TimePickerActivity::class.java)
            startActivity(i)
       }
        requireView().findViewById<ConstraintLayout>(R.id.report_problem).setOnClickListener {

            // Unlike the privacy policy, this link is passed on with no fallback.
            val policylink = HcpPreferences.serviceHelpDeskLink
            val i = Intent(context, WebViewActivity::class.java)
            i.putExtra("webLink", policylink)
            startActivity(i)
        }

        requireView().findViewById<TextView>(R.id.logout_btn).setOnClickListener {
            launchLogOutDialog()
        }

        requireView().findViewById<CardView>(R.id.cadViewNotification).setOnClickListener {

            startActivity(Intent(activity, NotificationSettings::class.java))
        }

    }
    /**
     * Refetches the profile on every return to this screen, so report-time changes made in
     * TimePickerActivity show up through the successMessage observer.
     */
    override fun onResume() {
        super.onResume()
        settingsViewModel.getCaregiverProfile()

    }
    private fun setUpObservers() {
        // Bound to viewLifecycleOwner, so callbacks stop once the view is destroyed and never
        // reach a null view through requireView.
        settingsViewModel.successMessage.observe(viewLifecycleOwner, Observer {
            updateData()
        })
        settingsViewModel.onForcedLogOut.observe(viewLifecycleOwner, Observer {
            clearAppData(true)
        })
        settingsViewModel.tokenExpired.observe(viewLifecycleOwner, Observer {
            // Sticky posting keeps the event for subscribers that register after it is sent.
            EventBus.getDefault().postSticky(RefreshTokenEvent(true))
        })
    }
    private fun updateData() {

        // An empty hour means no report time is set, so the label is hidden. Otherwise the parts
        // join as hour, colon, minute, space and session, so "9", "30" and "PM" give "9:30 PM".
        if (HcpPreferences.selectedHour.length > 0) {
            requireView().findViewById<TextView>(R.id.eventReportTime).visibility= View.VISIBLE
            val time = HcpPreferences.selectedHour + ":" + HcpPreferences.selectedMinute + " " + HcpPreferences.selectedSession
            requireView().findViewById<TextView>(R.id.eventReportTime).text = time
        } else {
            requireView().findViewById<TextView>(R.id.eventReportTime).visibility = View.GONE

        }

    }

    private fun launchLogOutDialog() {
        val dialogBuilder = AlertDialog.Builder(context)
        val inflater = LayoutInflater.from(context)
        val dialogView: View = inflater.inflate(R.layout.layout_logout, null)
        val no = dialogView.findViewById<TextView>(R.id.no)
        val yes = dialogView.findViewById<TextView>(R.id.yes)
        dialogBuilder.setView(dialogView)
        val alertDialog = dialogBuilder.create()
        // Not cancelable, so back presses and outside taps are ignored and only the yes or no
        // buttons close the dialog.
        alertDialog.setCancelable(false)
        alertDialog.show()
        yes.setOnClickListener {
            alertDialog.dismiss()
                val logOut = HashMap<String, String>()
                // The current time is converted from milliseconds to seconds before formatting.
                logOut["Logout_time"] = Utility.getVitalsTime(System.currentTimeMillis() / 1000)
                logOut["UserID"] = HcpPreferences.id
                logOut["Name"] = HcpPreferences.caregiverName
                Countly.sharedInstance().recordEvent("event_logout", logOut, 1)
                activity?.let {
                    // Scoped to the host activity, so this is the same HomeViewModel instance the
                    // activity uses; if the fragment is detached the logout call is skipped.
                    val homeViewModel: HomeViewModel = ViewModelProvider(it).get(HomeViewModel::class.java)
                    homeViewModel.logOutUser(true, HcpPreferences.id)
                }

        }
        no.setOnClickListener { alertDialog.dismiss() }
    }
    /**
     * Runs in this order: optionally post a sticky ForcedLogOutEvent, wipe preferences and tables,
     * then restore the token and start login after 500 ms.
     */
    private fun clearAppData(shouldPost: Boolean) {
        if (shouldPost) {
            EventBus.getDefault().postSticky(ForcedLogOutEvent(true))
        }
        // The FCM token survives the wipe and is restored before returning to login
            val fcmToken = HcpPreferences.fcmToken;
        HcpPreferences.clear()
        hcpDatabase?.let {
            it.clearAllTables()
        }
        // The activity is captured now because the fragment may be detached by the time the
        // delayed callback runs.
        val host = activity
        Handler().postDelayed({
            HcpPreferences.fcmToken = fcmToken;
            host?.startActivity(Intent(host, LoginActivity::class.java))
        }, 500)



    }

}

/*
 * Shows the patient chat list from the local database, newest conversation first, and opens
 * ChatActivity for a tapped patient. onViewCreated sets the adapter and its tap callback, loads
 * the patients and toggles the empty view. Between onStart and onStop the fragment listens for
 * sticky PatientChatHistory events, which rerun the same load when refresh is set. A tap marks the
 * patient as seen and sends the last-seen list through ChatManager before it checks connectivity.
 */
package com.solvedex.hcprpm.ui.home.chat.detail.patientchat

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.eventbus.PatientChatHistory
import com.solvedex.hcprpm.ui.home.chat.chatutils.ChatManager
import com.solvedex.hcprpm.ui.home.chat.chatutils.LastSeenObj
import com.solvedex.hcprpm.utils.Utility

import kotlinx.android.synthetic.main.fragment_chat_patients.*

import ly.count.android.sdk.Countly

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PatientListChatFragment : Fragment() {

    private var hcpDatabase: HCPDatabase? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_chat_patients, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Countly.sharedInstance().recordView("Patient Chat")
        patient_chat_list.adapter = PatientsListChatAdapter(context!!) { id, mlist, name ->
            val list = arrayListOf<LastSeenObj>()
            // The tapped patient's lastSeenAt is set in place to now, and only patients with a
            // positive lastSeenAt are sent. For example, three patients all at 0, with the third
            // tapped, send one entry.
            mlist.forEach { patients ->
                if (patients.id == id) {
                    patients.lastSeenAt = System.currentTimeMillis()
                }
                if (patients.lastSeenAt > 0) {
                    list.add(LastSeenObj(patients.id, patients.lastSeenAt))
                }
            }
            ChatManager.updateLastSeen(list)
            // An offline tap shows a toast and opens nothing, but the last-seen update above has
            // already been sent.
            if (!Utility.isInternetConnected(HcpApp.applicationContext())) {
                Utility.showErrorToast(
                    HcpApp.applicationContext(),
                    HcpApp.applicationContext().getString(R.string.no_internet_connection)
                )
            } else {
                val chatintent =
                    Intent(activity, ChatActivity::class.java)
                chatintent.putExtra("PID", id)
                chatintent.putExtra("PNAME", name)
                activity?.startActivity(chatintent)
            }
        }
        // This is set here, before onStart registers, so a sticky event delivered at registration
        // can query it.
        hcpDatabase = HCPDatabase.getAppDataBase(HcpApp.applicationContext())
        val adapter = patient_chat_list.adapter as PatientsListChatAdapter
        val patients = hcpDatabase?.patientsDao()?.getPatients()!!
        if (patients.isNotEmpty()) {
            no_patients_view.visibility = View.GONE
            // Sorting ascending and then taking asReversed gives newest first, so lastMessageAt 3,
            // 7 is listed as 7, then 3.
            adapter.addDataList(patients.sortedBy {
                it.lastMessageAt
            }.asReversed())
        } else {
            no_patients_view.visibility = View.VISIBLE
        }
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * This pairs with the registration in onStart, so no refresh events reach the fragment while
     * it is stopped.
     */
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Because the subscription is sticky, a PatientChatHistory posted while the fragment was
     * stopped is delivered at the next registration. Only events with refresh set to true reload
     * the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onPatientChatHistory(patientChatHistory: PatientChatHistory) {
        Utility.printLog("**CHAT**", "updated patient list")
        if (patientChatHistory.refresh) {
            val adapter = patient_chat_list.adapter as PatientsListChatAdapter
            hcpDatabase?.patientsDao()?.getPatients()?.let { patients ->
                no_patients_view.visibility =
                    if (patients.isNotEmpty()) View.GONE else View.VISIBLE
                adapter.addDataList(patients.sortedBy {
                    it.lastMessageAt
                }.asReversed())
            }
        }
    }
}

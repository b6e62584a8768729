/*
 * Shows the caregiver chat list from the local database, newest conversation first, and opens a
 * one-to-one chat screen for a tapped caregiver. onViewCreated installs the adapter and its tap
 * callback, loads the caregivers and toggles the empty view. Between onStart and onStop the
 * fragment listens for sticky CaregiverChatHistory events, which rerun the same load when refresh
 * is set. A tap marks the caregiver as seen, pushes last-seen times through ChatManager, builds
 * the channel name and launches C2CChatActivity only when online.
 */
package com.solvedex.hcprpm.ui.home.chat.detail.careteamchat

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.eventbus.CaregiverChatHistory
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.ui.home.chat.chatutils.ChatManager
import com.solvedex.hcprpm.ui.home.chat.chatutils.LastSeenObj
import com.solvedex.hcprpm.utils.Utility

import kotlinx.android.synthetic.main.fragment_chat_careteam.*

import ly.count.android.sdk.Countly

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CareteamListChatFragment : Fragment() {

    private var hcpDatabase: HCPDatabase? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_chat_careteam, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Countly.sharedInstance().recordView("Caregiver Chat")
        care_chat_list.adapter = CareteamListChatAdapter(context!!) { cid, timeStamp, mlist, name ->
            val list = arrayListOf<LastSeenObj>()
            // The adapter's caregiver objects change in place: the tapped one gets the current
            // time, and every caregiver with a positive lastSeenAt is sent, so the update carries
            // all known times and not only the tapped one.
            mlist.forEach { caregiver ->
                if (caregiver.id == cid) {
                    caregiver.lastSeenAt = System.currentTimeMillis()
                }
                if (caregiver.lastSeenAt > 0) {
                    list.add(LastSeenObj(caregiver.id, caregiver.lastSeenAt))
                }
            }
            // This runs before the connectivity check, so seen times are sent even when the chat
            // screen then fails to open.
            ChatManager.updateLastSeenC2c(list)
            // The earlier-created participant's id comes first in the channel name
            val channel =
                if (HcpPreferences.caregiverCreatedAt.compareTo(timeStamp) < 0) {
                    HcpPreferences.id + "#" + cid
                } else {
                    cid + "#" + HcpPreferences.id
                }
            if (!Utility.isInternetConnected(HcpApp.applicationContext())) {
                Utility.showErrorToast(
                    HcpApp.applicationContext(),
                    HcpApp.applicationContext().getString(R.string.no_internet_connection)
                )
            } else {
                val chatintent =
                    Intent(activity, C2CChatActivity::class.java)
                chatintent.putExtra("CID", cid)
                chatintent.putExtra("CNAME", name)
                chatintent.putExtra("CHANNEL", channel)
                chatintent.putExtra("CREATED", timeStamp)
                activity?.startActivity(chatintent)
            }
        }
        // This is set before onStart registers for sticky events, so the handler below can query
        // the database.
        hcpDatabase = HCPDatabase.getAppDataBase(HcpApp.applicationContext())
        val adapter = care_chat_list.adapter as CareteamListChatAdapter
        val caregivers = hcpDatabase?.caregiversDao()?.getCaregivers()!!
        if (caregivers.isNotEmpty()) {
            no_caregivers_view.visibility = View.GONE
            // The list is sorted ascending and then read through a reversed view, so it shows
            // newest first: lastMessageAt 5, 9, 2 becomes 2, 5, 9 and then 9, 5, 2.
            adapter.addDataList(caregivers.sortedBy {
                it.lastMessageAt
            }.asReversed())
        } else {
            no_caregivers_view.visibility = View.VISIBLE
        }
    }

    override fun onStart() {
        super.onStart()
        // EventBus throws if the same subscriber registers twice, which is why the guard is here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Because the subscription is sticky, an event posted while the fragment was stopped arrives
     * as soon as onStart registers. Events with refresh set to false are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onCaregiverChatHistory(caregiverChatHistory: CaregiverChatHistory) {
        Utility.printLog("**CHAT**", "updated caregiver list")
        if (caregiverChatHistory.refresh) {
            val adapter = care_chat_list.adapter as CareteamListChatAdapter
            hcpDatabase?.caregiversDao()?.getCaregivers()?.let { caregivers ->
                no_caregivers_view.visibility =
                    if (caregivers.isNotEmpty()) View.GONE else View.VISIBLE
                adapter.addDataList(caregivers.sortedBy {
                    it.lastMessageAt
                }.asReversed())
            }
        }
    }
}

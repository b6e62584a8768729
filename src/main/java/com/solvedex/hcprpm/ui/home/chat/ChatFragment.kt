/*
 * Hosts a two-page pager, patients at 0 and care team at 1, with the tabs tied to it. It starts
 * ChatManager's last-message fetches for both patient and caregiver chats. The first fetch runs
 * directly once the view exists. Later fetches come as ChatTabRefresh events, delivered on the
 * main thread only between onStart and onStop, while the fragment is registered on the default
 * EventBus.
 */
package com.solvedex.hcprpm.ui.home.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.databinding.FragmentChatBinding
import com.solvedex.hcprpm.eventbus.ChatTabRefresh
import com.solvedex.hcprpm.ui.home.chat.chatutils.ChatManager
import com.solvedex.hcprpm.ui.home.chat.detail.careteamchat.CareteamListChatFragment
import com.solvedex.hcprpm.ui.home.chat.detail.patientchat.PatientListChatFragment
import kotlinx.android.synthetic.main.fragment_chat.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The chat tab: the patient and care-team chat lists. Opening it, and each ChatTabRefresh while it
 * shows, fetches each chat's last message and then the presence of its members.
 */
class ChatFragment : Fragment() {
    private lateinit var binding: FragmentChatBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with attachToRoot false, because the container adds the returned root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_chat, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The child fragment manager ties the pages to this fragment;
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the page on screen reach resumed.
        chat_pager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = 2
            override fun getItem(position: Int) =
                if (position == 0) PatientListChatFragment() else CareteamListChatFragment()
            override fun getPageTitle(position: Int): CharSequence =
                getString(if (position == 0) R.string.chat_patients else R.string.chat_care_team)
        }
        chat_tabs.setupWithViewPager(chat_pager)
        // Called directly because the bus registration in onStart has not happened yet; the
        // handler never reads the event's flag.
        onChatTabRefresh(ChatTabRefresh(true))
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatTabRefresh(chatTabRefresh: ChatTabRefresh) {
        ChatManager.fetchLastMsg(0)
        ChatManager.fetchLastMsgC2C(0)
    }
}

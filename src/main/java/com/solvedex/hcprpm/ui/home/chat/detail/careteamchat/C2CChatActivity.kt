/*
 * Reuses ChatActivity's screen for a caregiver-to-caregiver channel, swapping in the c2c
 * ChatManager calls and keeping the local caregiver row in step. Sends and uploads carry pid and
 * the channel's createdAt. A fetched history clears that caregiver's unread count, and each sent
 * message becomes its last message. Last-seen times are published on pause and on back. On
 * destroy, a sticky CaregiverChatHistory is posted, so a subscriber that registers later still
 * receives it.
 */
package com.solvedex.hcprpm.ui.home.chat.detail.careteamchat

import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.eventbus.CaregiverChatHistory
import com.solvedex.hcprpm.eventbus.Notific2c
import com.solvedex.hcprpm.ui.home.chat.ChatAdapter
import com.solvedex.hcprpm.ui.home.chat.chatutils.ChatManager
import com.solvedex.hcprpm.ui.home.chat.chatutils.LastSeenObj
import com.solvedex.hcprpm.ui.home.chat.chatutils.NewMsg
import com.solvedex.hcprpm.ui.home.chat.detail.patientchat.ChatActivity
import kotlinx.android.synthetic.main.activity_chat.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Chat with another caregiver (extras CID, CNAME, CHANNEL = the pair channel, CREATED = its
 * createdAt). The patient chat screen with the c2c sends, history and last-seen list; pid holds
 * the caregiver id.
 */
class C2CChatActivity : ChatActivity() {
    /**
     * Empty until startChat reads CREATED, and it stays empty when that extra is missing.
     */
    private var created = ""
    private val caregiversDao get() = HCPDatabase.getAppDataBase(HcpApp.applicationContext())!!.caregiversDao()

    override fun startChat() {
        // Must be set before the listener, history and send calls, which all read pid.
        pid = intent.getStringExtra("CID")
        created = intent.getStringExtra("CREATED") ?: ""
        action_title.text = intent.getStringExtra("CNAME")
        ChatManager.setChatListener(this, true, "c2c", pid!!)
        // The CHANNEL extra is required: a missing one throws here.
        ChatManager.fetchChatHistoryC2C(intent.getStringExtra("CHANNEL")!!)
        chats_rv.adapter = ChatAdapter(this, this, "c2c")
    }

    override fun sendChat(chat: String) {
        ChatManager.sendTextMessageC2C(chat, pid!!, created)
        chat_et.setText("")
    }

    override fun uploadImageToPubNub(resultValue: String?) = ChatManager.sendImageC2C(resultValue!!, caption, pid, created)

    override fun uploadDocToPubNub(resultValue: String?) = ChatManager.sendDocumentC2C(resultValue!!, documentCaption, pid, created)

    override fun onHistoryFetched(mMessageList: List<NewMsg>) {
        super.onHistoryFetched(mMessageList)
        runOnUiThread {
            // Only a caregiver found by pid gets its unread count reset and is removed from
            // ChatManager's unique list; an unknown pid changes neither.
            caregiversDao.getCaregivers().find { it.id == pid }?.let {
                it.newMessages = 0
                caregiversDao.updateCaregiver(it)
                ChatManager.removeFromUniqueList(pid!!)
            }
        }
    }

    override fun onMessageSent(newMsg: NewMsg) = runOnUiThread {
        super.onMessageSent(newMsg)
        caregiversDao.getCaregivers().find { it.id == pid }?.let {
            it.lastMessage = newMsg.text
            it.lastMessageType = newMsg.type
            // Device clock in milliseconds at the moment the send is reported, not the server's
            // time.
            it.lastMessageAt = System.currentTimeMillis()
            caregiversDao.updateCaregiver(it)
        }
    }

    /** Publishes when this caregiver was last seen, with the others' times. */
    private fun updateLastSeen() {
        val list = ArrayList<LastSeenObj>()
        caregiversDao.getCaregivers().forEach {
            // Only the open caregiver is stamped now, and only on the loaded object, with no DAO
            // save. Rows with lastSeenAt 0 or below are skipped, so two others at 0 and 900 add
            // just the 900 entry.
            if (it.id == pid) it.lastSeenAt = System.currentTimeMillis()
            if (it.lastSeenAt > 0) list.add(LastSeenObj(it.id, it.lastSeenAt))
        }
        ChatManager.updateLastSeenC2c(list)
    }

    override fun onBackPressed() {
        updateLastSeen()
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        updateLastSeen()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().postSticky(CaregiverChatHistory(true))
    }

    /** A message reached the other caregiver: the server pushes a notification to them. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNotific2c(notific2c: Notific2c) {
        viewModel.sendNotification(notific2c.notificationRequestObj)
    }
}

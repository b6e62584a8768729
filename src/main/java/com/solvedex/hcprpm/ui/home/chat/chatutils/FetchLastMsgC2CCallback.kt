/*
 * Handles one PubNub history reply in a chain over caregivers: it stores the newest message's
 * text, type and time on list[index], saves it through caregiversDao, and posts a sticky
 * CaregiverChatHistory event. It then bumps the shared ChatManager.caregiverIndex and asks
 * ChatManager for the next fetch. Once index is past the end, the counter resets to 0 so a later
 * chain starts fresh.
 */
package com.solvedex.hcprpm.ui.home.chat.chatutils

import com.solvedex.hcprpm.db.model.Caregiver
import com.solvedex.hcprpm.eventbus.CaregiverChatHistory
import com.pubnub.api.callbacks.PNCallback
import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.history.PNHistoryResult
import org.greenrobot.eventbus.EventBus

/**
 * Handles one step of the caregiver chain, driven by ChatManager.caregiverIndex.
 */
class FetchLastMsgC2CCallback (private val index: Int, private val list: List<Caregiver>?) : PNCallback<PNHistoryResult> {
    override fun onResponse(result: PNHistoryResult?, status: PNStatus) {
        if(!status.isError){
            if(index<=list!!.size-1) {
              val messages = result?.messages
              val lm: Long?
              var chatMsg: ChatMsg? = null
              if (messages!!.isNotEmpty()) {
                  // Timetokens count tenths of a microsecond, so dividing by 10000 gives
                  // milliseconds, e.g. 17000000000000000 becomes 1700000000000.
                  lm = messages[0]?.timetoken?.div(10000L)
                  chatMsg = ChatManager.gson
                      ?.fromJson<ChatMsg>(messages[0]?.entry.toString(), ChatMsg::class.java)
                  // Only messages[0] is read; an empty reply leaves the caregiver untouched.
                  list[index].lastMessage = chatMsg?.text
                  list[index].lastMessageType = chatMsg?.type
                  list[index].lastMessageAt = lm!!
                  ChatManager.hcpDatabase!!.caregiversDao().updateCaregiver(list[index])
                  EventBus.getDefault().postSticky(CaregiverChatHistory(true))
              }
              // The next step uses the shared counter, not index + 1.
              ChatManager.caregiverIndex++
              ChatManager.fetchLastMsgC2C(ChatManager.caregiverIndex)
          } else {
              ChatManager.caregiverIndex = 0
              EventBus.getDefault().postSticky(CaregiverChatHistory(true))
          }
        } else if(index<=list!!.size-1) {
            // A failed fetch skips this caregiver so the rest of the chain still runs.
            ChatManager.caregiverIndex++
            ChatManager.fetchLastMsgC2C(ChatManager.caregiverIndex)
        } else {
            ChatManager.caregiverIndex = 0
            EventBus.getDefault().postSticky(CaregiverChatHistory(true))
        }
    }

}

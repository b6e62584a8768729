/*
 * Processes the result of an earlier publish of newMsg and, on success, sends it on to a channel
 * shared by two caregivers. If either publish fails, newMsg is added to the chat manager's unsent
 * list. The chat interface is told in every branch, so isSent is what distinguishes the outcomes.
 * Only after the second publish succeeds does the code post a Notific2c event on the default
 * EventBus, addressed to caregiverId, with a title built from newMsg.fromName and a body from
 * newMsg.text.
 */
package com.solvedex.hcprpm.ui.home.chat.chatutils

import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.eventbus.Notific2c
import com.solvedex.hcprpm.model.request.NotificationRequestObj
import com.solvedex.hcprpm.utils.Utility
import com.pubnub.api.callbacks.PNCallback
import com.pubnub.api.models.consumer.PNPublishResult
import com.pubnub.api.models.consumer.PNStatus
import org.greenrobot.eventbus.EventBus

class SendImageC2CCallback(chatManager: ChatManager, newMsg: NewMsg, caption: String, caregiverId: String, url: String,
                           var createdAt:String?) : PNCallback<PNPublishResult> {
    var chatManager: ChatManager
    var newMsg: NewMsg
    var caption: String
    var caregiverId: String
    var url: String
    override fun onResponse(result: PNPublishResult?, status: PNStatus) {
        if (status.isError) {
            (chatManager.mUnsentMessageList as ArrayList<NewMsg>).add(newMsg)
            chatManager.mChatInterface?.onMessageSent(newMsg)
        } else {
            // The caregiver created earlier comes first in the channel name
            var chId = ""
            // The comparison is lexicographic on the strings, and createdAt must be non-null on
            // this path. When both values are equal the else branch runs and caregiverId leads:
            // with HcpPreferences.id "A" and caregiverId "B" the channel is "B#A".
            if (HcpPreferences.caregiverCreatedAt.compareTo(createdAt!!) < 0) {
                chId = HcpPreferences.id + "#" + caregiverId
            } else {
                chId = caregiverId + "#" + HcpPreferences.id
            }
            chatManager.pubnub!!.publish().message(newMsg).channel(chId)
                    .async(object : PNCallback<PNPublishResult?> {
                        override fun onResponse(result: PNPublishResult?, status: PNStatus) {
                            if (status.isError) {
                                (chatManager.mUnsentMessageList as ArrayList<NewMsg>).add(newMsg)
                                chatManager.mChatInterface?.onMessageSent(newMsg)
                            } else {
                                Utility.printLog("new msg img his - ", "Done")
                                newMsg.isSent = true
                                chatManager.mChatInterface?.onMessageSent(newMsg)
                                // The recipient list holds just this one caregiver, so the
                                // notification request targets a single id.
                                val ids = ArrayList<String>()
                                ids.add(caregiverId)
                                EventBus.getDefault().post(Notific2c(NotificationRequestObj("chat",
                                        "caregiverChat", "Chat message from " + newMsg.fromName, newMsg.text, ids)))
                            }
                        }
                    })
        }
    }

    init {
        this.chatManager = chatManager
        this.newMsg = newMsg
        this.caption = caption
        this.caregiverId = caregiverId
        this.url = url
    }
}

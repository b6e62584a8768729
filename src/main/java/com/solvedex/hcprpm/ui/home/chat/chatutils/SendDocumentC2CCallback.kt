/*
 * Handles the outcome of an earlier publish of newMsg. On error it adds newMsg to the chat
 * manager's unsent list and notifies the chat interface. On success it publishes the same message
 * again on a channel shared by two caregivers, and the inner callback either takes that same error
 * path or marks newMsg as sent. The interface is notified in every branch, so listeners must read
 * isSent to tell failure from success.
 */
package com.solvedex.hcprpm.ui.home.chat.chatutils

import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.utils.Utility
import com.pubnub.api.callbacks.PNCallback
import com.pubnub.api.models.consumer.PNPublishResult
import com.pubnub.api.models.consumer.PNStatus

class SendDocumentC2CCallback(chatManager: ChatManager, newMsg: NewMsg, caption: String, caregiverId: String, url: String,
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
            // The strings are compared lexicographically, and createdAt must be non-null on this
            // path. For example, "100" against "200" gives a negative result and the channel
            // HcpPreferences.id#caregiverId, while equal values fall to the else branch and put
            // caregiverId first.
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

/*
 * Handles the result of an earlier publish of newMsg and, if it succeeded, publishes the same
 * message again on a channel that combines the clinic id with patientId. A failure at either
 * publish adds newMsg to the chat manager's unsent list, and success at both sets isSent. The chat
 * interface is notified of newMsg in every outcome, so it must check isSent to know which one
 * occurred.
 */
package com.solvedex.hcprpm.ui.home.chat.chatutils

import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.utils.Utility
import com.pubnub.api.callbacks.PNCallback
import com.pubnub.api.models.consumer.PNPublishResult
import com.pubnub.api.models.consumer.PNStatus

class SendTextMessageCallback(chatManager: ChatManager, newMsg: NewMsg, chatMessage: String, patientId: String, patientOnline: Boolean) : PNCallback<PNPublishResult> {
    var chatManager: ChatManager
    var newMsg: NewMsg
    var chatMessage: String
    var patientId: String
    var patientOnline: Boolean
    override fun onResponse(result: PNPublishResult?, status: PNStatus) {
        if (status.isError) {
            (chatManager.mUnsentMessageList as ArrayList<NewMsg>).add(newMsg)
            chatManager.mChatInterface?.onMessageSent(newMsg)
        } else {
            Utility.printLog("new msg pid - ", patientId)
            // With clinic id "C1" and patientId "P7" the channel becomes "C1#P7". The chat
            // manager's pubnub must be set before this point, or the !! throws.
            chatManager.pubnub!!.publish().message(newMsg).channel(HcpPreferences.caregiverClinicId + "#" + patientId)
                    .async(object : PNCallback<PNPublishResult?> {
                        override fun onResponse(result: PNPublishResult?, status: PNStatus) {
                            if (status.isError) {
                                (chatManager.mUnsentMessageList as ArrayList<NewMsg>).add(newMsg)
                                chatManager.mChatInterface?.onMessageSent(newMsg)
                            } else {
                                Utility.printLog("new msg his - ", "Done")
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
        this.chatMessage = chatMessage
        this.patientId = patientId
        this.patientOnline = patientOnline
    }
}

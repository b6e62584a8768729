/*
 * Turns one fetched page of PubNub history into date-sectioned chat entries appended to
 * ChatManager.mMessageListC2C, then passes the whole list to ChatManager.mChatInterface. For
 * example, messages dated D1, D1, D2 become header D1, m0, m1, header D2, m2.
 */
package com.solvedex.hcprpm.ui.home.chat.chatutils

import com.solvedex.hcprpm.utils.Utility
import com.pubnub.api.callbacks.PNCallback
import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.history.PNHistoryResult

class FetchChatHistoryC2CCallback : PNCallback<PNHistoryResult> {
    override fun onResponse(result: PNHistoryResult?, status: PNStatus) {
        if (!status.isError) {
            // Seeded so the first message normally opens a new section.
            var temp = "100"
            var i = 0
            // i only advances in the else branch, so a header step never skips a message.
            while (i < result?.messages?.size!!) {
                // On a date change a section header is added and the same message is checked again
                if (!(temp.equals(Utility.getUtcToDate(result!!.messages[i].timetoken), true))) {
                    temp = Utility.getUtcToDate(result.messages[i].timetoken)!!
                    val newMsg = NewMsg()
                    newMsg.isSection = true
                    newMsg.text = temp
                    ChatManager.mMessageListC2C.add(newMsg)
                } else {
                    val msgObj = ChatManager.gson?.fromJson<NewMsg>(
                        result.messages[i].entry.toString(),
                        NewMsg::class.java
                    )
                    msgObj?.time = Utility.getUtcToTime(result.messages[i].timetoken)!!
                    msgObj?.isSent = true
                    ChatManager.mMessageListC2C.add(msgObj!!)
                    i++
                }
            }
        }
        // Runs on error too, handing over the list unchanged.
        ChatManager.mChatInterface?.onHistoryFetched(ChatManager.mMessageListC2C)
    }
}

package com.solvedex.hcprpm.ui.home.chat.chatutils

import com.solvedex.hcprpm.model.HcpPreferences
import com.pubnub.api.callbacks.PNCallback
import com.pubnub.api.models.consumer.PNPublishResult
import com.pubnub.api.models.consumer.PNStatus

class SendTextMessageC2cCallback internal constructor(
    private val chatManager: ChatManager,
    private val newMsg: NewMsg,
    private val chatMessage: String?,
    private val caregiverId: String?,
    private val createdAt: String?
) : PNCallback<PNPublishResult>() {
    override fun onResponse(result: PNPublishResult?, status: PNStatus) {
        // A failed publish stores the message in mUnsentMessageList, which must be an ArrayList,
        // and still reports it through onMessageSent.
        if (status.isError) {
            (chatManager.mUnsentMessageList as ArrayList<NewMsg>).add(newMsg)
            val callback = chatManager.mChatInterface
            callback?.onMessageSent(newMsg)
        } else {
            // The channel name puts the earlier-created participant's id first
            val channel: String
            val caregiverCreatedAt = HcpPreferences.caregiverCreatedAt
            // Timestamps compare as strings, so they order by time only when in one fixed format;
            // on a tie caregiverId goes first. A null createdAt throws.
            channel = if (caregiverCreatedAt.compareTo(createdAt!!) < 0) {
                HcpPreferences.id + "#" + caregiverId
            } else {
                caregiverId + "#" + HcpPreferences.id
            }
            // On success the same message is published again to the pair channel.
            chatManager.pubnub!!.publish()
                .message(newMsg)
                .channel(channel)
                .async(SendTextMessageC2cAsyncCallback(this))
        }
    }

}

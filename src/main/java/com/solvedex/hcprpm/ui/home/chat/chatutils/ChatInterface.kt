package com.solvedex.hcprpm.ui.home.chat.chatutils

import android.os.Handler
import android.os.Looper
import com.solvedex.hcprpm.utils.Utility
import com.google.gson.Gson

/**
 * Callbacks through which the chat layer reports sends, presence and history.
 */
interface ChatInterface {
    fun onMessageSent(newMsg: NewMsg)
    fun onCaregiverStatusChanged(online: Boolean)
    fun onHistoryFetched(mMessageList: List<NewMsg>)
    fun onUnreadMsg(isUnread:Boolean)

    /**
     * A message arrived: its chat (patient, or caregiver for c2c) is unread. App-status messages
     * on the presence channel have no sender and are skipped.
     */
    fun onNewMessage(message: String, isChatOpen: Boolean) {
        val msg = Gson().fromJson(message, NewMsg::class.java)
        if (msg.from.isEmpty()) return
        val id = chatIdOf(msg)
        Handler(Looper.getMainLooper()).post { ChatManager.addToUniqueList(id) }
    }
    fun chatIdOf(msg: NewMsg) = if (msg.chatType == "c2c") msg.from else Utility.getPatientIdFromchannelName(msg.group ?: msg.subject)
    fun onUserPresence(online: Boolean) = onCaregiverStatusChanged(online)
    fun onAppStatusChange(status: UserChatStatus?) {}
    fun onChatHistory(list: List<NewMsg>) = onHistoryFetched(list)
}

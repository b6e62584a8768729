package com.solvedex.hcprpm.ui.home.chat.chatutils

/**
 * Callbacks through which the chat layer reports sends, presence and history.
 */
interface ChatInterface {
    fun onMessageSent(newMsg: NewMsg)
    fun onCaregiverStatusChanged(online: Boolean)
    fun onHistoryFetched(mMessageList: MutableList<NewMsg>)
    fun onUnreadMsg(isUnread:Boolean)
}

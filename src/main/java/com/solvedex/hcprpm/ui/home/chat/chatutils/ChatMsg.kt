/*
 * Mutable chat message holder whose six string fields all default to empty.
 */
package com.solvedex.hcprpm.ui.home.chat.chatutils

class ChatMsg(
    var text: String = "",
    var type: String = "",
    var from: String = "",
    var to: String = "",
    var subject: String = "",
    var group: String = ""
)

/*
 * Pairs a type string with a uuid, and both must be passed.
 */
package com.solvedex.hcprpm.ui.home.chat.chatutils

data class UserChatStatus(
    var type: String,
    var uuid: String)

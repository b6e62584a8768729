/*
 * Pairs an id with a status string, and neither has a default.
 */
package com.solvedex.hcprpm.ui.home.chat.chatutils

data class UserVideoStatus(
    var id: String,
    var status: String
)

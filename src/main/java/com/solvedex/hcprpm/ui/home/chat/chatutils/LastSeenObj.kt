/*
 * Pairs an id with a Long last-seen value that defaults to zero.
 */
package com.solvedex.hcprpm.ui.home.chat.chatutils

data class LastSeenObj(
    var id: String = "",
    var lastSeenAt: Long = 0L
)

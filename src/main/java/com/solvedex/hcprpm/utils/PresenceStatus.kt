/*
 * String presence values for leaving or joining a channel.
 */
package com.solvedex.hcprpm.utils

object PresenceStatus {
    const val CHANNEL_LEFT = "leave"
    const val CHANNEL_JOINED = "join"
}

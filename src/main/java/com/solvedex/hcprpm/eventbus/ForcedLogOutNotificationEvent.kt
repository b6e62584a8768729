/*
 * Data class, so two instances with the same flag are equal.
 */
package com.solvedex.hcprpm.eventbus

data class ForcedLogOutNotificationEvent(val isForcedLogOut: Boolean)

/*
 * Immutable refresh-flag message; equality is reference-based because it is not a data class.
 */
package com.solvedex.hcprpm.eventbus

class ChatTabRefresh(val refresh: Boolean) {
}

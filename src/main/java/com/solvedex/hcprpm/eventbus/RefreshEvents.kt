/*
 * Single Boolean message; distinct instances are unequal even when their flags match.
 */
package com.solvedex.hcprpm.eventbus

class RefreshEvents(val isRefresh: Boolean) {
}

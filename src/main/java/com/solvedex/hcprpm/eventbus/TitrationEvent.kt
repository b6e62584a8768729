/*
 * Immutable Boolean message; as a plain class, it is compared by reference.
 */
package com.solvedex.hcprpm.eventbus

class TitrationEvent(val isUpdated: Boolean) {
}

/*
 * Immutable message with one Boolean flag, compared by object identity.
 */
package com.solvedex.hcprpm.eventbus

class ForcedLogOutEvent(val isForcedLogOut: Boolean) {
}

/*
 * Data class; instances with the same showPassword value are equal.
 */
package com.solvedex.hcprpm.eventbus

data class TimeoutPasswordEvent(val showPassword: Boolean) {
}

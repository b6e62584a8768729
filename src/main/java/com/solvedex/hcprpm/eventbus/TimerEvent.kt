/*
 * Data class with a var flag, so equality and hash change if it is reassigned.
 */
package com.solvedex.hcprpm.eventbus

data class TimerEvent(var isTrue: Boolean)

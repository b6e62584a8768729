/*
 * Message carrying a single refresh flag; two distinct instances never compare equal.
 */
package com.solvedex.hcprpm.eventbus

class CaregiverChatHistory(val refresh: Boolean) {
}

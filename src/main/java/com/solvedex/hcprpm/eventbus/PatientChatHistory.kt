/*
 * Message with one refresh flag; a plain class with identity-based equality.
 */
package com.solvedex.hcprpm.eventbus

class PatientChatHistory(val refresh: Boolean) {
}

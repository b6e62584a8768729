/*
 * Data class keyed by patient id; equal ids give equal events and equal hashes.
 */
package com.solvedex.hcprpm.eventbus

data class MedAcknowledgedEvent(val patientId:String) {
}

/*
 * Immutable message carrying two non-null strings, patientName and name.
 */
package com.solvedex.hcprpm.eventbus

class PatientSelectedEvent(val patientName:String, val name: String) {
}

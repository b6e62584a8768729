/*
 * Immutable message holding a non-null patient id, compared by identity.
 */
package com.solvedex.hcprpm.eventbus

class ForegroundEventNotification(val patientId:String) {
}

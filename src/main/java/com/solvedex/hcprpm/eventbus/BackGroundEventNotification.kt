/*
 * Immutable message holding a non-null patient id string, compared by identity.
 */
package com.solvedex.hcprpm.eventbus

class BackGroundEventNotification(val patientId:String) {
}

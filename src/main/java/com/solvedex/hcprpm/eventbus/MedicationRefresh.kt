/*
 * Single Boolean message; as a plain class, its equality falls back to identity.
 */
package com.solvedex.hcprpm.eventbus

class MedicationRefresh(val isresumed: Boolean) {
}

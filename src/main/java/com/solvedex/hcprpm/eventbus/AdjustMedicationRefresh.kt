/*
 * Immutable message carrying one Boolean; as a plain class, its instances compare by identity.
 */
package com.solvedex.hcprpm.eventbus

class AdjustMedicationRefresh(val isresumed: Boolean) {
}

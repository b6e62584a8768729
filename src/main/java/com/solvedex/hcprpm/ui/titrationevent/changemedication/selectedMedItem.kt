/*
 * Callback that a screen implements to receive the medication picked from a list.
 */
package com.solvedex.hcprpm.ui.titrationevent.changemedication

import com.solvedex.hcprpm.model.GdmtMedication

interface selectedMedItem {
    fun selectedMedItem(medication: GdmtMedication)
}

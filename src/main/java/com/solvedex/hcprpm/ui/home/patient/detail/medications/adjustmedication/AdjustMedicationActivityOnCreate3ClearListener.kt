/*
 * Handles the CLEAR button of the end-date picker. On the negative button it removes the end date
 * from the activity's request object, marks that no end date is set and resets the end-date text.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.medications.adjustmedication

import android.content.DialogInterface
import android.widget.TextView
import com.solvedex.hcprpm.R

internal class AdjustMedicationActivityOnCreate3ClearListener(private val owner: AdjustMedicationActivityOnCreate3) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {

        if (which == DialogInterface.BUTTON_NEGATIVE) {
            owner.activity.editMedRequestObj.endDate = null
            owner.activity.isEndDate = false
            owner.activity.findViewById<TextView>(R.id.med_end).text = "... "

        }
    }
}

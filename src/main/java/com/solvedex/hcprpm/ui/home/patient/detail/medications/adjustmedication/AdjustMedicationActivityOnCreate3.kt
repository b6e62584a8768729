/*
 * Opens a date picker for the end date when the view is clicked. The picker starts at the date
 * held in activity.endCalendar and hands the picked date to the supplied listener. The negative
 * button depends on activity.isEndDate: when an end date is set it becomes CLEAR, handled by
 * AdjustMedicationActivityOnCreate3ClearListener, which reaches the activity through this object;
 * otherwise it becomes CANCEL.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.medications.adjustmedication

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import java.util.Calendar

internal class AdjustMedicationActivityOnCreate3(
    val activity: AdjustMedicationActivity,
    private val dateSetListenerEndDate: DatePickerDialog.OnDateSetListener
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val cal = Calendar.getInstance()
        cal.add(Calendar.DATE, 0)
        val dateSetListenerEndDateDialog = DatePickerDialog(
            activity,
            dateSetListenerEndDate,
            activity.endCalendar.get(Calendar.YEAR),
            activity.endCalendar.get(Calendar.MONTH),
            activity.endCalendar.get(Calendar.DATE)
        )
        // Days before the current moment cannot be picked.
        dateSetListenerEndDateDialog.datePicker.minDate = cal.timeInMillis
        if (activity.isEndDate) {
            dateSetListenerEndDateDialog.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                "CLEAR",
                AdjustMedicationActivityOnCreate3ClearListener(this)
            )

        } else {
            dateSetListenerEndDateDialog.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                "CANCEL",
                AdjustMedicationActivityOnCreate3CancelListener
            )
        }

        dateSetListenerEndDateDialog.show()
    }
}

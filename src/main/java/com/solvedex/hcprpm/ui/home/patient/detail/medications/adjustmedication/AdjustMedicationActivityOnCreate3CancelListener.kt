/*
 * Handles the CANCEL button of the end-date picker; when the negative button is pressed it only
 * writes a log entry.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.medications.adjustmedication

import android.content.DialogInterface
import com.solvedex.hcprpm.utils.Utility

internal object AdjustMedicationActivityOnCreate3CancelListener : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface, which: Int) {

    if (which == DialogInterface.BUTTON_NEGATIVE) {
      Utility.printLog("HI", "CANCEL")

    }

  }
}

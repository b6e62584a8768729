/*
 * Dialog button listener that only dismisses its own dialog, whichever button was pressed.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.medications.adjustmedication

import android.content.DialogInterface

internal object AdjustMedicationActivityShowConfirmationDialog2 : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface, which: Int) {
    dialog.dismiss()
  }
}

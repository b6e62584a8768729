package com.solvedex.hcprpm.ui.eventreport

import android.content.DialogInterface
import android.os.Handler

/*
@desc: dismiss listener for the success dialog.
removes the pending runnable from the handler once the dialog is dismissed
 */
class SuccessDialogDismissListener(private val handler: Handler, private val runnable: Runnable) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        // Stops the pending runnable from firing after the dialog is gone, however it was
        // dismissed.
        handler.removeCallbacks(runnable)
    }

}

package com.solvedex.hcprpm.ui.eventreport

import android.view.View

import androidx.appcompat.app.AlertDialog

/*
@desc: click listener that dismisses the close event dialog
 */
class CloseEventDismissListener(private val alertDialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Closes the dialog without acting on any selection.
        alertDialog.dismiss()
    }

}

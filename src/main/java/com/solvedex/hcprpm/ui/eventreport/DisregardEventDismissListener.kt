/*
 * Click listener that closes the given alert dialog each time its view is clicked.
 */
package com.solvedex.hcprpm.ui.eventreport

import android.view.View

import androidx.appcompat.app.AlertDialog

class DisregardEventDismissListener(private val alertDialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        alertDialog.dismiss()
    }

}

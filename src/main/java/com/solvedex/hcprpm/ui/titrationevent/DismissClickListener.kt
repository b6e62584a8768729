/*
 * Click listener that dismisses the AlertDialog it was built with, whatever view is clicked.
 */
package com.solvedex.hcprpm.ui.titrationevent

import android.view.View

import androidx.appcompat.app.AlertDialog

internal class DismissClickListener(private val alertDialog: AlertDialog) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        alertDialog.dismiss()
    }

}

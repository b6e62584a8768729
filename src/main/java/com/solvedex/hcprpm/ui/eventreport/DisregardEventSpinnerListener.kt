/*
 * Item-selected listener that keeps the close button disabled while the spinner rests on its first
 * entry and enables it for any other choice.
 */
package com.solvedex.hcprpm.ui.eventreport

import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.Spinner

class DisregardEventSpinnerListener(private val spinner: Spinner, private val closeBtn: Button) : AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Reads the spinner's own selection rather than the position argument.
        val selectedPosition = spinner.selectedItemPosition

        if (selectedPosition == 0) {
            closeBtn.isEnabled = false
        } else {
            closeBtn.isEnabled = true
        }

    }

}

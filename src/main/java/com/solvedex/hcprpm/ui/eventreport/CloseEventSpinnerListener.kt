package com.solvedex.hcprpm.ui.eventreport

import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.Spinner

/*
@desc: spinner listener to enable confirm button after selecting the close event reason
 */
class CloseEventSpinnerListener(private val spinner: Spinner, private val confirmBtn: Button) : AdapterView.OnItemSelectedListener {
    /**
     * Nothing to do here; the confirm button keeps whatever state the last selection gave it.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Position 0 counts as no reason chosen, so confirm stays disabled until another entry is
        // picked.
        val selectedPosition = spinner.selectedItemPosition

        confirmBtn.isEnabled = selectedPosition != 0
    }

}

/*
 * Shows a list of Dosage choices under a centred toolbar title and returns the one the user taps
 * to the screen that started it. The launching intent's "FREQUENCY" boolean decides which Utility
 * list fills the adapter. Tapping a row sends that Dosage back under "FREQUENCY-ITEM" with
 * RESULT_OK and closes the screen. The back icon only calls finish, so no result is set.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.medications.frequency

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseActivity
import com.solvedex.hcprpm.databinding.ActivityAddFrequencyBinding
import com.solvedex.hcprpm.model.Dosage
import com.solvedex.hcprpm.utils.Utility
import kotlinx.android.synthetic.main.activity_add_frequency.*

class FrequencySelectionActivity : BaseActivity() {

    lateinit var viewModel: FrequencySelectionViewModel
    private lateinit var unitsList: List<Dosage>
    // Nullable because the intent may carry no extras bundle, in which case the safe call leaves
    // it null.
    var intentValue: Boolean? = false
    lateinit var adapter: FrequencySelectionAdapter
    lateinit var binding: ActivityAddFrequencyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_frequency)

        viewModel =
            ViewModelProvider(this).get(FrequencySelectionViewModel::class.java)
        binding.viewModel = viewModel

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false);
        // Replacing the title view's layout params with wrap-content and centre gravity places the
        // custom title in the middle of the toolbar instead of at its start.
        val params = Toolbar.LayoutParams(
            Toolbar.LayoutParams.WRAP_CONTENT,
            Toolbar.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.CENTER_HORIZONTAL
        action_title.layoutParams = params
        action_title.text = getString(R.string.frequency)
        val returnIntent = intent
        val bundle = returnIntent.extras
        // Bundle.getBoolean returns false when the key is absent, so a bundle without "FREQUENCY"
        // selects getOtherMedDosageListWithOutPrn.
        intentValue = bundle?.getBoolean("FREQUENCY")
        if (intentValue == true)
            unitsList = Utility.getOtherMedDosageList()
        else
            if(intentValue == false)
                unitsList = Utility.getOtherMedDosageListWithOutPrn()

        back_iv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        frequency_list.adapter =
            FrequencySelectionAdapter(this) { unit: Dosage ->
                val returnIntent = Intent()
                // The key must match what the caller reads in its result handler.
                returnIntent.putExtra("FREQUENCY-ITEM", unit)
                setResult(Activity.RESULT_OK, returnIntent)
                finish()
            }
        (frequency_list.adapter as FrequencySelectionAdapter).addUnitsDataList(unitsList)
    }
}

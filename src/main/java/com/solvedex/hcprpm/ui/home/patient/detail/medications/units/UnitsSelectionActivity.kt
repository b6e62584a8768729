/*
 * Lets the user pick a unit and returns it to the calling activity. The screen binds an empty view
 * model, centers the toolbar title, and shows the units from Utility.getUnitsList through a
 * UnitsListAdapter. Tapping a row puts that Units under the "UNIT-ITEM" extra, sets RESULT_OK and
 * closes the screen, while the back icon closes it without setting a result.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.medications.units

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseActivity
import com.solvedex.hcprpm.databinding.ActivityAddUnitsBinding
import com.solvedex.hcprpm.model.Units
import com.solvedex.hcprpm.utils.Utility

class UnitsSelectionActivity : BaseActivity() {
    lateinit var binding : ActivityAddUnitsBinding
    private lateinit var unitsList : List<Units>
    lateinit var adapter: UnitsListAdapter
    lateinit var viewModel : UnitsSelectionViewModel
    var intentValue : Boolean? = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_units)
        viewModel = ViewModelProvider(this).get(UnitsSelectionViewModel::class.java)
        binding.viewModel = viewModel

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // Wrap-content size with horizontal gravity keeps the action title centered in the
        // toolbar.
        val p: Toolbar.LayoutParams = Toolbar.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        p.gravity = Gravity.CENTER_HORIZONTAL
        findViewById<TextView>(R.id.action_title).layoutParams = p
        // This is null when the intent has no extras. False and missing both keep the layout's
        // title.
        intentValue = intent.extras?.getBoolean("UNITS")
        when (intentValue) {
            true -> {
                findViewById<TextView>(R.id.action_title).setText(getString(R.string.unit))
            }
            false, null -> {
            }
        }

        findViewById<ImageView>(R.id.back_iv).setOnClickListener {
            // No result is set here, so the caller gets the default cancelled result.
            finish()
        }

        unitsList = Utility.getUnitsList()
        // The adapter is attached before it has data, and its item count stays zero until
        // addUnitsDataList runs on the next statement.
        findViewById<RecyclerView>(R.id.units_list).adapter = UnitsListAdapter(this) { units: Units ->
            var returnIntent = Intent()
            returnIntent.putExtra("UNIT-ITEM",units)
            setResult(Activity.RESULT_OK,returnIntent)
            finish()

            }
        (findViewById<RecyclerView>(R.id.units_list).adapter as UnitsListAdapter).addUnitsDataList(unitsList)


        }



}

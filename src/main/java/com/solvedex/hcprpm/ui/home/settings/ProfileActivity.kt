/*
 * Fills the profile screen from HcpPreferences once, in onCreate, so later changes to those values
 * show only when the screen opens again. The back icon just finishes the activity.
 */
package com.solvedex.hcprpm.ui.home.settings

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseActivity
import com.solvedex.hcprpm.databinding.ActivityProfileBinding
import com.solvedex.hcprpm.model.HcpPreferences

/**
 * Shows the signed-in caregiver's name, designation and institution, as stored by SettingsViewModel.
 */
class ProfileActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Data-binding setContentView both sets the layout and returns its binding.
        val binding: ActivityProfileBinding = DataBindingUtil.setContentView(this, R.layout.activity_profile)
        binding.profileName.text = HcpPreferences.caregiverName
        binding.profileDesignation.text = HcpPreferences.caregiverDesignation
        binding.profileInstitution.text = HcpPreferences.caregiverInstitution
        binding.backIv.setOnClickListener { finish() }
    }
}

/*
 * Hosts the patient detail screen as a tab bar over a pager whose pages cannot be swiped. When the
 * view is created, the feature group from HcpPreferences picks one of two adapters. For "NVS" two
 * tabs are removed and the pager gets three pages; any other value gets five pages. Tab selection
 * drives the pager, and a page-change listener drives the tab indicator back, so the two stay
 * matched whichever side changes. When medication is acknowledged, the pager then moves to
 * position 2.
 */
package com.solvedex.hcprpm.ui.home.patient.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider

import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.databinding.FragmentPatientDetailBinding
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.ui.home.patient.detail.dailychecks.DailyChecksFragment
import com.solvedex.hcprpm.ui.home.patient.detail.events.PatientEventFragment
import com.solvedex.hcprpm.ui.home.patient.detail.medications.PatientMedicationFragment
import com.solvedex.hcprpm.ui.home.patient.detail.profile.PatientProfileFragment
import com.solvedex.hcprpm.ui.home.patient.detail.vitals.PatientVitalsFragment
import com.solvedex.hcprpm.utils.NoSwipeViewPager
import com.solvedex.hcprpm.utils.Utility
import com.google.android.material.tabs.TabLayout

class PatientDetailFragment : Fragment() {
    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentPatientDetailBinding
    private lateinit var patientsDetailViewModel: PatientsDetailViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_patient_detail, container, false)
        // Scoped to this fragment, so the view model survives configuration changes and is cleared
        // only when the fragment is finally destroyed.
        patientsDetailViewModel = ViewModelProvider(this).get(PatientsDetailViewModel::class.java)

        binding.model = patientsDetailViewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here and not in onCreateView because configureTabLayout reads views through
        // requireView, which throws until onCreateView has returned.
        configureTabLayout()
    }

    /**
     * Configures the tab layout and its pager.
     * Uses NoSwipeViewPager with scrolling disabled, so pages change only through tab selection.
     */
    private fun configureTabLayout() {
        /** Medication acknowledgement decides the initial tab position */
        Utility.printLog("USER-DETAIL", "MED:" + HcpPreferences.isMedAcknowledged)
        Utility.printLog("USER-DETAIL", "EVENT:" + HcpPreferences.isEventAcknowledged)
        var pagerAdapter: FragmentPagerAdapter?
        when (HcpPreferences.featureGroup) {
            "NVS" -> {
                // Index 3 is removed before index 2 because removing 2 first would shift the tab
                // at 3 down to 2, and the second call would then remove the wrong tab.
                requireView().findViewById<TabLayout>(R.id.pt_tab).removeTabAt(3)//removed daily check tab
                requireView().findViewById<TabLayout>(R.id.pt_tab).removeTabAt(2)//removed medication tab
                // The three pages here must match the tabs left after the two removals, since tab
                // positions and page positions are used one-to-one.
                pagerAdapter = NvsPagerAdapter(childFragmentManager)
                requireView().findViewById<NoSwipeViewPager>(R.id.pt_pager).adapter = pagerAdapter
            }
            else -> {
                // No tabs are removed on this path, so the layout's tabs map straight onto the
                // five positions of AimPagerAdapter.
                pagerAdapter = AimPagerAdapter(childFragmentManager)
                requireView().findViewById<NoSwipeViewPager>(R.id.pt_pager).adapter = pagerAdapter
            }
        }
        // This keeps the tab indicator in step when the page is changed in code, such as the jump
        // to page 2 below.
        requireView().findViewById<NoSwipeViewPager>(R.id.pt_pager)
            .addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(requireView().findViewById(R.id.pt_tab)))
        requireView().findViewById<NoSwipeViewPager>(R.id.pt_pager).disableScroll(true)
        requireView().findViewById<TabLayout>(R.id.pt_tab)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Tab position is used directly as the page index, which holds only while the
                    // tab count equals the adapter's getCount.
                    requireView().findViewById<NoSwipeViewPager>(R.id.pt_pager).currentItem = tab.position
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {}
                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
        if (HcpPreferences.isMedAcknowledged) {
            // onViewCreated already runs on the main thread, so runOnUiThread runs the block at
            // once; if the fragment has no activity, the jump is skipped.
            activity?.runOnUiThread {
                // Position 2 is PatientMedicationFragment in AimPagerAdapter but
                // PatientProfileFragment in NvsPagerAdapter.
                requireView().findViewById<NoSwipeViewPager>(R.id.pt_pager).currentItem = 2
            }
        }
    }

    /**
     * Builds the three NVS pages; with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on
     * screen reaches RESUMED, while the others stay at most STARTED.
     */
    inner class NvsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * FragmentPagerAdapter calls this only when no fragment exists yet for a position, so each
         * call returns a new instance.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> PatientEventFragment()
                1 -> PatientVitalsFragment()
                2 -> PatientProfileFragment()
                else -> PatientProfileFragment()
            }
        }

        override fun getCount(): Int {
            return 3;
        }

    }

    /**
     * Five-page variant used for every feature group other than "NVS"; positions outside 0 to 4
     * fall back to the medication page.
     */
    inner class AimPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> PatientEventFragment()
                1 -> PatientVitalsFragment()
                2 -> PatientMedicationFragment()
                3 -> DailyChecksFragment()
                4 -> PatientProfileFragment()
                else -> PatientMedicationFragment()
            }
        }

        override fun getCount(): Int {
            return 5;
        }

    }
}

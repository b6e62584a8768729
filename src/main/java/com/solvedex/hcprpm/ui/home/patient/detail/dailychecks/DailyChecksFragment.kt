/*
 * Shows daily-check charts as a web page loaded into a WebView, with arrow buttons that step the
 * shown period back and forth. DailyChecksViewModel holds the state: it turns a ChartMode into
 * dailyChecksURL and also publishes dateText and isNextDisable. The fragment observes all three
 * for the lifetime of its view. Each new URL is loaded with the stored token as its Authorization
 * header. A WebChromeClient swaps a progress overlay for the page once loading finishes. The URL
 * is generated when the view is created, and again whenever setMenuVisibility reports the page
 * visible while the device is online.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.dailychecks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.databinding.DailyChecksFragmentBinding
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.ui.customui.chart.helper.ChartMode
import com.solvedex.hcprpm.utils.Utility

class DailyChecksFragment : Fragment() {
    private lateinit var binding: DailyChecksFragmentBinding
    /**
     * Set in onCreateView, so setMenuVisibility must check isInitialized before using it.
     */
    lateinit var dailyChecksViewModel: DailyChecksViewModel
    /**
     * Never reassigned in this class, so every request made here uses ChartMode.MONTH.
     */
    private var currentTab = ChartMode.MONTH

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.daily_checks_fragment, container, false)
        dailyChecksViewModel = ViewModelProvider(this).get(DailyChecksViewModel::class.java)
        binding.viewModel = dailyChecksViewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupWebView runs before the URL is generated, so the JavaScript and zoom settings are
        // in place before the observer first calls loadUrl.
        setupWebView()
        setupObservers()
        setupDateViews()
        dailyChecksViewModel.generateDailyChecksURL(currentTab)
    }

    private fun setupDateViews() {
        // The shared listener tells the two arrows apart by comparing the clicked view with each
        // button looked up again from the layout; any other view falls through with no action.
        val clickListener = View.OnClickListener {view->
            when (view) {
                requireView().findViewById<AppCompatImageButton>(R.id.btn_left) -> {
                    dailyChecksViewModel.fetchPreviousChartData(currentTab)
                }
                requireView().findViewById<AppCompatImageButton>(R.id.btn_right) -> {
                    dailyChecksViewModel.fetchNextChartData(currentTab)
                }
            }
        }
        requireView().findViewById<AppCompatImageButton>(R.id.btn_left).setOnClickListener(clickListener)
        requireView().findViewById<AppCompatImageButton>(R.id.btn_right).setOnClickListener(clickListener)
    }

    /**
     * The pager adapter calls this with true when this page becomes the current one, which can
     * happen before onCreateView; that is why the isInitialized check is needed.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            // When offline, nothing is regenerated here, while the URL observer handles the
            // offline case itself with a toast.
            if (::dailyChecksViewModel.isInitialized && Utility.isInternetConnected(HcpApp.applicationContext())) {
                dailyChecksViewModel.generateDailyChecksURL(currentTab)
            }
        }
    }

    private fun setupObservers() {
        // Observers tied to viewLifecycleOwner are removed when the view is destroyed, so
        // rebuilding the view does not stack duplicate observers.
        dailyChecksViewModel.dateText.observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(dateText: String) {
                requireView().findViewById<AppCompatTextView>(R.id.date).text = dateText
            }
        })
        dailyChecksViewModel.isNextDisable.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(isNextDisabled: Boolean) {
                if (isNextDisabled) {
                    // The tint greys the right arrow while it is disabled and turns it black
                    // otherwise; the isEnabled line below also blocks clicks.
                    ViewCompat.setBackgroundTintList(requireView().findViewById(R.id.btn_right), ContextCompat.getColorStateList(requireContext(), R.color.disabled_button_color))
                } else {
                    ViewCompat.setBackgroundTintList(requireView().findViewById(R.id.btn_right), ContextCompat.getColorStateList(requireContext(), R.color.black))
                }
                requireView().findViewById<AppCompatImageButton>(R.id.btn_right).isEnabled = !isNextDisabled
            }
        })
        dailyChecksViewModel.dailyChecksURL.observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(url: String) {
                // Connectivity is checked again when the URL is delivered, because a URL can
                // arrive after the network has dropped.
                if (Utility.isInternetConnected(HcpApp.applicationContext())) {
                    Utility.printLog("DAILY-CHECKS-URL", url)
                    val headerMap = HashMap<String, String>()
                    // The token is sent as the header value exactly as stored, with no prefix
                    // added here.
                    headerMap["Authorization"] = HcpPreferences.token
                    requireView().findViewById<WebView>(R.id.webView).loadUrl(url, headerMap)
                    // The overlay is shown after loadUrl starts, and onProgressChanged hides it
                    // once progress reaches 100.
                    requireView().findViewById<RelativeLayout>(R.id.progress_layout)?.let {
                        it.visibility = View.VISIBLE
                    }
                } else {
                    requireView().findViewById<RelativeLayout>(R.id.progress_layout)?.let {
                        it.visibility = View.GONE
                    }
                    // With no connection, the overlay is hidden and the WebView keeps whatever it
                    // last showed.
                    Utility.showErrorToast(HcpApp.applicationContext(), HcpApp.applicationContext().getString(R.string.no_internet_connection))
                }
            }
        })
    }

    private fun setupWebView() {
        // JavaScript and DOM storage are on for the chart page. Overview mode with a wide viewport
        // fits the page to the view's width. Pinch zoom still works, because the on-screen zoom
        // controls are only hidden.
        requireView().findViewById<WebView>(R.id.webView).settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            setBuiltInZoomControls(true)
            displayZoomControls = false
            setSupportZoom(true)
            defaultTextEncodingName = "utf-8"
        }
        requireView().findViewById<WebView>(R.id.webView).setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(webView: WebView?, progress: Int) {
                super.onProgressChanged(webView, progress)
                // Any progress below 100 hides the WebView and shows the overlay, so a partly
                // loaded page is not shown. The fragment's view is read with a safe call, so a
                // callback that arrives after the view is destroyed does nothing.
                if (progress == 100) {
                    view?.findViewById<RelativeLayout>(R.id.progress_layout)?.let {
                        it.visibility = View.GONE
                    }
                    webView?.visibility = View.VISIBLE
                } else {
                    view?.findViewById<RelativeLayout>(R.id.progress_layout)?.let {
                        it.visibility = View.VISIBLE
                    }
                    webView?.visibility = View.GONE
                }
            }
        })
    }
}

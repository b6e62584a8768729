/*
 * Shows the BI graph, a server page loaded into a WebView, either for an event passed in the
 * intent or for a day picked on a week calendar. Every request goes through BIChartViewModel,
 * which only builds a URL and posts it to biGraphUrl. The observer set up here loads that URL with
 * the stored token as the Authorization header when the device is online. A WebChromeClient
 * switches between a progress layout and the WebView by load progress.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.vitals.bigraph

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseActivity
import com.solvedex.hcprpm.databinding.ActivityBiChartBinding
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.utils.Utility
import com.solvedex.hcprpm.utils.WeekDatePicker

import java.util.HashMap
import java.util.Locale

import org.threeten.bp.LocalDate

class BIChartActivity : BaseActivity() {
    private lateinit var biChartViewModel: BIChartViewModel
    private lateinit var binding: ActivityBiChartBinding
    private var isFromEvent: Boolean = false
    private var startTime: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bi_chart)
        biChartViewModel = ViewModelProvider(this).get(BIChartViewModel::class.java)
        binding.viewModel = biChartViewModel
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)
        val lParams = Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT)
        lParams.gravity = Gravity.CENTER_HORIZONTAL
        val centerTitle: TextView = findViewById(R.id.action_title)
        centerTitle.layoutParams = lParams

        // With IS_FROM_EVENT true the screen is fixed to one event: the calendar is hidden, and
        // EVENT_START_TIME must be present and numeric, since it is force-unwrapped and parsed
        // with toLong, which throws otherwise.
        isFromEvent = intent.getBooleanExtra("IS_FROM_EVENT", false)
        startTime = intent.getStringExtra("EVENT_START_TIME")

        if (isFromEvent) {
            findViewById<WeekDatePicker>(R.id.calendar).visibility = View.GONE
            findViewById<TextView>(R.id.calendar_title).visibility = View.GONE
            val startDate = Utility.getStartDateForBI(startTime!!.toLong())
            getCurrentBIGraphData(startDate, startTime!!)
        } else {
            findViewById<WeekDatePicker>(R.id.calendar).visibility = View.VISIBLE
            findViewById<TextView>(R.id.calendar_title).visibility = View.VISIBLE
            // The enum month name is lowercased with Locale.US and then capitalized, so MARCH
            // shows as March whatever the device locale. The title is then today's month and year.
            val currentMonth = LocalDate.now().month.name.lowercase(Locale.US).capitalize()
            val currentYear = LocalDate.now().year
            findViewById<TextView>(R.id.calendar_title).text = "$currentMonth $currentYear"
            // Get current date's BI Graph
            getBIGraphData(LocalDate.now())
        }

        // The picker is limited to three weeks before and after today, and scrollToWeek gets 3,
        // the same count as the weeks allowed before today.
        findViewById<WeekDatePicker>(R.id.calendar)
            .setLimits(
                LocalDate.now().minusWeeks(3),
                LocalDate.now().plusWeeks(3)
            )
        findViewById<WeekDatePicker>(R.id.calendar).scrollToWeek(3)
        findViewById<WeekDatePicker>(R.id.calendar).setOnDateSelectedListener(object : WeekDatePicker.OnDateSelected {
            override fun onDateSelected(date: LocalDate) {
                // All three branches call getBIGraphData with the picked date, so past, present
                // and future days load the same way.
                val comparison = date.compareTo(LocalDate.now())
                when {
                    comparison == 0 -> {
                        // Both dates are equal
                        getBIGraphData(date)
                    }
                    comparison > 0 -> {
                        // The value of this date is after than values.
                        getBIGraphData(date)
                    }
                    else -> {
                        // The value of this date is earlier than values.
                        getBIGraphData(date)
                    }
                }
            }
        })
        findViewById<WeekDatePicker>(R.id.calendar).setOnWeekChangedListener(object : WeekDatePicker.OnWeekChanged {
            override fun onItemSelected(date: LocalDate?) {
                val currentMonth = date?.month?.name?.lowercase(Locale.US)
                // The year comes from the selected week, like the month. A null date shows
                // as "null".
                val currentYear = date?.year
                findViewById<TextView>(R.id.calendar_title).text = "${
                    currentMonth?.capitalize()
                } $currentYear"
            }
        })
        setupWebView()
        // setupObservers runs after the first load request has already been posted. LiveData
        // delivers its latest value once the activity starts, so that request is not lost.
        setupObservers()

        findViewById<ImageView>(R.id.back_iv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
    }

    /**
     * Pressing back and tapping back_iv both just finish the activity.
     */
    override fun onBackPressed() {
        finish()
    }

    companion object {
        private const val TAG = "BIChartActivity"
    }

    private fun getBIGraphData(date: LocalDate) {
        // LocalDate.toString gives the ISO yyyy-MM-dd form, which becomes the date query
        // parameter.
        biChartViewModel.loadBIGraph(date.toString())
    }

    private fun getCurrentBIGraphData(startDate: String, startTime: String) {
        Utility.printLog(TAG, ":$startDate")
        Utility.printLog(TAG, ":$startTime")
        // Passes the derived start date and the raw start time string, which the view model puts
        // in the date and displayStartTime parameters.
        biChartViewModel.loadCurrentBIGraph(startDate = startDate, startTime = startTime)
    }

    private fun setupWebView() {
        // JavaScript and DOM storage are enabled for the graph page. Wide viewport with overview
        // mode fits the page to the screen width, and pinch zoom works without on-screen zoom
        // buttons.
        findViewById<WebView>(R.id.webview).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webview).settings.domStorageEnabled = true
        findViewById<WebView>(R.id.webview).settings.loadWithOverviewMode = true
        findViewById<WebView>(R.id.webview).settings.useWideViewPort = true
        findViewById<WebView>(R.id.webview).settings.builtInZoomControls = true
        findViewById<WebView>(R.id.webview).settings.displayZoomControls = false
        findViewById<WebView>(R.id.webview).settings.setSupportZoom(true)
        findViewById<WebView>(R.id.webview).settings.defaultTextEncodingName = "utf-8"
        findViewById<WebView>(R.id.webview).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Until progress reaches 100 the WebView stays hidden and the progress layout is
                // shown, so a half-drawn page is not displayed.
                if (newProgress == 100) {
                    findViewById<RelativeLayout>(R.id.bi_progress_layout)?.visibility = View.GONE
                    view?.visibility = View.VISIBLE
                } else {
                    findViewById<RelativeLayout>(R.id.bi_progress_layout)?.visibility = View.VISIBLE
                    view?.visibility = View.GONE
                }
            }
        }
    }

    private fun setupObservers() {
        biChartViewModel.biGraphUrl.observe(this, object : Observer<String> {
            override fun onChanged(bIGraphUrl: String?) {
                // Runs for each URL the view model posts. When offline, nothing loads: the
                // progress layout is hidden and an error toast is shown. When online, the token is
                // sent as the Authorization header value exactly as stored, with no prefix added
                // here, and the progress layout stays up until the chrome client sees progress
                // 100.
                if (Utility.isInternetConnected(this@BIChartActivity)) {
                    Utility.printLog(TAG, bIGraphUrl!!)
                    val headers = HashMap<String, String>()
                    headers["Authorization"] = HcpPreferences.token
                    findViewById<WebView>(R.id.webview).loadUrl(bIGraphUrl, headers)
                    findViewById<RelativeLayout>(R.id.bi_progress_layout)?.visibility = View.VISIBLE
                } else {
                    findViewById<RelativeLayout>(R.id.bi_progress_layout)?.visibility = View.GONE
                    Utility.showErrorToast(this@BIChartActivity, getString(R.string.no_internet_connection))
                }
            }
        })
    }
}

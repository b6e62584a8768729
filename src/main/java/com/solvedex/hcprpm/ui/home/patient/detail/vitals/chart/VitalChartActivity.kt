/*
 * Shows a chart of one vital sign over a day, week or month window and lets the user page between
 * windows. onCreate reads the vital name and an optional event time from the intent, binds the
 * layout to VitalChartViewModel, then wires the toolbar, tabs, observers and arrow buttons, and
 * draws an empty chart before asking for the first data. Tab and arrow clicks only call the view
 * model. Its LiveData results come back through the observers, which redraw the chart and update
 * the text views. currentTab and vitalType are shared by every redraw. Heart rate, respiration
 * rate and blood pressure use candle_chart, and every other vital uses line_chart.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.vitals.chart

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseActivity
import com.solvedex.hcprpm.databinding.ActivityVitalChartBinding
import com.solvedex.hcprpm.db.HCPDatabase
import com.solvedex.hcprpm.eventbus.ForcedLogOutEvent
import com.solvedex.hcprpm.model.ChartEntry
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.ui.customui.chart.helper.ChartMode
import com.solvedex.hcprpm.ui.customui.chart.helper.VitalType
import com.solvedex.hcprpm.ui.login.LoginActivity
import com.solvedex.hcprpm.utils.Utility
import kotlinx.android.synthetic.main.activity_vital_chart.*
import ly.count.android.sdk.Countly
import org.greenrobot.eventbus.EventBus

class VitalChartActivity : BaseActivity() {

    /**
     * Raw name from the VITAL_TYPE extra, mapped to vitalType in onCreate.
     */
    private var mVitalType: String? = null
    /**
     * Stays null when the extra is absent or is not one of the names matched in onCreate.
     * initAppBar, initChart and the observers dereference it with !!, so callers must pass a
     * listed name.
     */
    private var vitalType: VitalType? = null
    /**
     * Optional time from the intent. When present, initChart moves the chart's start date to the
     * window holding this time.
     */
    private var eventOccurredTime: String? = null

    /**
     * The window shown: MONTH until a tab is clicked. It is passed to every fetch and redraw, and
     * it chooses the title and information text.
     */
    private var currentTab = ChartMode.MONTH

    /**
     * Last list received from the view model. It is cleared in initChart so the first draw is
     * empty, then replaced by the chartEntryList observer.
     */
    private var chartEntryList = arrayListOf<ChartEntry>()
    private lateinit var vitalChartViewModel: VitalChartViewModel
    private lateinit var binding: ActivityVitalChartBinding
    /**
     * Nullable, so clearAppData reaches it with a safe call.
     */
    private var hcpDatabase: HCPDatabase? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mVitalType = intent.getStringExtra("VITAL_TYPE")
        eventOccurredTime = intent?.getStringExtra("EVENT_OCCURRED_TIME")
        Utility.printLog("EVENT_OCCURRED_TIME", ": $eventOccurredTime")

        // Maps the intent string to the enum. Any other string leaves vitalType null.
        mVitalType?.let {
            when (it) {
                "HEART_RATE" -> vitalType = VitalType.HEART_RATE

                "SODIUM" -> vitalType = VitalType.SODIUM

                "CHLORIDE" -> vitalType = VitalType.CHLORIDE

                "WEIGHT" -> vitalType = VitalType.WEIGHT

                "BUN" -> vitalType = VitalType.BUN

                "BLOOD_PRESSURE" -> vitalType = VitalType.BLOOD_PRESSURE

                "GLUCOSE" -> vitalType = VitalType.GLUCOSE

                "POTASSIUM" -> vitalType = VitalType.POTASSIUM

                "RESPIRATION_RATE" -> vitalType = VitalType.RESPIRATION_RATE

                "CREATININE" -> vitalType = VitalType.CREATININE

                "HR_CUFF" -> vitalType = VitalType.HR_CUFF

                "BICARB" -> vitalType = VitalType.BICARB

            }
        }


        // The layout must be inflated here, before the setup calls below touch its views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_vital_chart)

        // The view model must exist before initAppBar, which asks it whether the first average
        // heading applies.
        vitalChartViewModel = ViewModelProvider(this).get(VitalChartViewModel::class.java)

        binding.setModel(vitalChartViewModel)

        hcpDatabase = HCPDatabase.getAppDataBase(this)

        // In this order, initChart hands vitalType and any event-based start date to the view
        // model before the first fetch below uses currentTab.
        initAppBar()

        setupTabs()

        setupObservers()

        setupDateViews()

        initChart()

        vitalChartViewModel.fetchChartData(currentTab)
    }

    private fun initAppBar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Lets the custom title view size itself and centers it horizontally inside the toolbar.
        val params = Toolbar.LayoutParams(
            Toolbar.LayoutParams.WRAP_CONTENT,
            Toolbar.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.CENTER_HORIZONTAL
        val actionTitle = findViewById<TextView>(R.id.action_title)
        actionTitle.layoutParams = params

        displayActionTitle()

        // Shows the average heading area only when the view model reports a first average for this
        // vital.
        if (vitalChartViewModel.isAverage1Enabled(vitalType!!)) {
            heading_container.visibility = View.VISIBLE
        } else {
            heading_container.visibility = View.GONE
        }

        // Records an analytics view named after the vital. VitalType values not listed record
        // nothing.
        vitalType?.let {
            when (it) {
                VitalType.WEIGHT -> Countly.sharedInstance().recordView("weight")
                VitalType.HR_CUFF -> Countly.sharedInstance().recordView("Heart Rate from BP cuff")
                VitalType.SODIUM -> Countly.sharedInstance().recordView("Sodium")
                VitalType.CHLORIDE -> Countly.sharedInstance().recordView("Chloride")
                VitalType.BUN -> Countly.sharedInstance().recordView("BUN")
                VitalType.POTASSIUM -> Countly.sharedInstance().recordView("Potassium")
                VitalType.CREATININE -> Countly.sharedInstance().recordView("Creatinine")
                VitalType.GLUCOSE -> Countly.sharedInstance().recordView("Glucose")
                VitalType.BICARB -> Countly.sharedInstance().recordView("Bicarb")
                VitalType.BLOOD_PRESSURE -> Countly.sharedInstance().recordView("Blood Pressure")

                VitalType.HEART_RATE -> Countly.sharedInstance().recordView("Heart Rate")
                VitalType.RESPIRATION_RATE -> Countly.sharedInstance().recordView("Respiration Rate")

                else -> {
                }
            }
        }


        findViewById<ImageView>(R.id.back_iv).setOnClickListener {
            finish()
        }
    }

    private fun setupObservers() {

        vitalChartViewModel.tokenExpired.observe(this, Observer<Boolean> { })

        // Text for the date range of the current window, supplied by the view model.
        vitalChartViewModel.dateText.observe(this, {
            date.text = it
        })

        // Each new list redraws the chart that matches vitalType, using currentTab and the view
        // model's startDate at that moment. The information text is then refreshed, because it
        // also depends on currentTab.
        vitalChartViewModel.chartEntryList.observe(this, {
            chartEntryList = it
            if (VitalType.HEART_RATE == vitalType || VitalType.RESPIRATION_RATE == vitalType || VitalType.BLOOD_PRESSURE == vitalType) {
                candle_chart.generateChart(
                    chartEntryList,
                    vitalType!!,
                    currentTab,
                    vitalChartViewModel.startDate
                )
            } else {
                line_chart.generateChart(
                    chartEntryList,
                    vitalType!!,
                    currentTab,
                    vitalChartViewModel.startDate
                )
            }

            displayChartInformationMessage()

        })

        vitalChartViewModel.averageText1.observe(this, {
            heading_1.text = it
        })
        // A forced logout from the view model wipes local data and returns to login.
        vitalChartViewModel.onForcedLogOut.observe(this, { clearAppData(true) })

        // Three cases. A second average that applies and has text stacks heading_2 under
        // heading_1, so heading_1 drops its vertical centering. One that applies but is null
        // centers heading_1 and makes heading_2 INVISIBLE, which keeps its space. Otherwise
        // heading_2 is GONE.
        vitalChartViewModel.averageText2.observe(this, {
            val params = heading_1.layoutParams as RelativeLayout.LayoutParams
            if (it != null && vitalChartViewModel.isAverage2Enabled(vitalType!!)) {
                params.removeRule(RelativeLayout.CENTER_VERTICAL)
                heading_2.text = it
                heading_2.visibility = View.VISIBLE
            } else if (it == null && vitalChartViewModel.isAverage2Enabled(vitalType!!)) {
                params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
                heading_2.visibility = View.INVISIBLE
            } else {
                heading_2.visibility = View.GONE
            }
            // The edited params are assigned back so the layout picks up the changed rule.
            heading_1.layoutParams = params
        })

        // The right arrow is tinted grey and disabled while the view model reports no next window.
        // It is tinted black and enabled again otherwise.
        vitalChartViewModel.isNextDisable.observe(this, { isNextDisable ->
            if (isNextDisable) {
                ViewCompat.setBackgroundTintList(
                    btn_right,
                    ContextCompat.getColorStateList(this, R.color.disabled_button_color)
                )
            } else {
                ViewCompat.setBackgroundTintList(
                    btn_right,
                    ContextCompat.getColorStateList(this, R.color.black)
                )
            }

            btn_right.isEnabled = !isNextDisable
        })

    }

    /**
     * Posts the event as sticky, so subscribers registered later still receive it.
     * HcpPreferences.clear erases the FCM token, so the token is saved first and written back
     * after the clear.
     */
    private fun clearAppData(fromForcedLogout: Boolean) {
        if (fromForcedLogout) {
            EventBus.getDefault().postSticky(ForcedLogOutEvent(true))
        }
        val fcmToken = HcpPreferences.fcmToken
        HcpPreferences.clear()
        hcpDatabase?.clearAllTables()

        // After 500 ms, the token is restored, every activity in the task is finished, and the
        // login screen is started.
        Handler().postDelayed({
            HcpPreferences.fcmToken = fcmToken
            finishAffinity()
            startActivity(Intent(this, LoginActivity::class.java))
        }, 500)
    }

    private fun setupDateViews() {
        // Both arrows share one listener. Each clears the shown averages before requesting the
        // previous or next window for currentTab.
        val clickListener = View.OnClickListener {
            when {
                (it == findViewById<AppCompatImageButton>(R.id.btn_left)) -> {
                    vitalChartViewModel.displayAverage(null, null)
                    vitalChartViewModel.fetchPreviousChartData(currentTab)
                }
                (it == findViewById<AppCompatImageButton>(R.id.btn_right)) -> {
                    vitalChartViewModel.displayAverage(null, null)
                    vitalChartViewModel.fetchNextChartData(currentTab)
                }
            }
        }

        findViewById<AppCompatImageButton>(R.id.btn_left).setOnClickListener(clickListener)
        findViewById<AppCompatImageButton>(R.id.btn_right).setOnClickListener(clickListener)
    }

    private fun setupTabs() {
        // Only heart rate and respiration rate have a day view. For other vitals the day tab is
        // hidden, and the week tab gets the left-edge drawable so it becomes the first segment.
        if (VitalType.HEART_RATE != vitalType && VitalType.RESPIRATION_RATE != vitalType) {
            btn_day.visibility = View.GONE
            btn_week.background =
                ContextCompat.getDrawable(this, R.drawable.vitals_chart_left_tab_selector)
        }
        // Sets isChecked explicitly on all three toggles, so exactly one stays checked even when
        // the already checked tab is clicked again. Then updates currentTab, title, averages and
        // data.
        val clickListener = View.OnClickListener {
            when {
                (it == findViewById<ToggleButton>(R.id.btn_day)) -> {
                    btn_day.isChecked = true
                    btn_week.isChecked = false
                    btn_month.isChecked = false
                    currentTab = ChartMode.DAY

                }
                (it == findViewById<ToggleButton>(R.id.btn_week)) -> {
                    btn_day.isChecked = false
                    btn_week.isChecked = true
                    btn_month.isChecked = false
                    currentTab = ChartMode.WEEK
                }
                (it == findViewById<ToggleButton>(R.id.btn_month)) -> {
                    btn_day.isChecked = false
                    btn_week.isChecked = false
                    btn_month.isChecked = true
                    currentTab = ChartMode.MONTH
                }
            }
            displayActionTitle()
            // Old averages are cleared before the new window is fetched.
            vitalChartViewModel.displayAverage(null, null)
            vitalChartViewModel.fetchChartData(currentTab)
        }

        btn_day.setOnClickListener(clickListener)
        btn_week.setOnClickListener(clickListener)
        btn_month.setOnClickListener(clickListener)
    }

    /**
     * Draws an empty chart first so the view is laid out before data arrives. Also sets which
     * chart view is visible and the y-axis unit.
     */
    private fun initChart() {
        // The view model needs the vital before changeChartStartDate and fetchChartData run.
        vitalChartViewModel.vitalType = vitalType!!
        chartEntryList.clear()
        vitalChartViewModel.displayAverage(null, null)
        if (eventOccurredTime != null) {
            // The event time is parsed by the view model's date helper, and the start date is
            // moved for currentTab. For example, with the MONTH default the chart opens on the
            // month window holding the event.
            vitalChartViewModel.changeChartStartDate(
                vitalChartViewModel.chartDateHelper
                    .getLocalDateFromString(eventOccurredTime!!), currentTab
            )
        }
        if (VitalType.HEART_RATE == vitalType || VitalType.RESPIRATION_RATE == vitalType || VitalType.BLOOD_PRESSURE == vitalType) {
            line_chart.visibility = View.GONE
            candle_chart.visibility = View.VISIBLE
            candle_chart.generateChart(
                chartEntryList,
                vitalType!!,
                currentTab,
                vitalChartViewModel.startDate
            )
        } else {
            line_chart.visibility = View.VISIBLE
            candle_chart.visibility = View.GONE
            line_chart.generateChart(
                chartEntryList,
                vitalType!!,
                currentTab,
                vitalChartViewModel.startDate
            )
        }

        // Unit for the y-axis. For weight it is lb when the weightUnits preference is "US" and kg
        // for any other value.
        val yAxisLabel = when (vitalType) {
            VitalType.HEART_RATE -> {
                "bpm"
            }
            VitalType.WEIGHT -> {
                if (HcpPreferences.weightUnits == "US") "lb" else "kg"
            }
            VitalType.RESPIRATION_RATE -> {
                "brpm"
            }
            VitalType.POTASSIUM -> {
                "mEq/L"
            }
            VitalType.BLOOD_PRESSURE -> {
                "mmHg"
            }
            VitalType.BUN -> {
                "mg/dL"
            }
            VitalType.CHLORIDE -> {
                "mEq/L"
            }
            VitalType.GLUCOSE -> {
                "mg/dL"
            }
            VitalType.CREATININE -> {
                "mg/dL"
            }
            VitalType.SODIUM -> {
                "mEq/L"
            }
            VitalType.HR_CUFF -> {
                "bpm"
            }
            VitalType.BICARB -> {
                "mEq/L"
            }
            else -> {
            }
        }
        // The when above has type Any because its else branch yields Unit, so toString is needed
        // to get the label text.
        y_axis_label.text = yAxisLabel.toString()
        displayChartInformationMessage()

    }

    /**
     * Heart rate and respiration rate use their own text for the day view and a shared text for
     * week and month. Every other vital has one text for all windows. Vitals not listed leave the
     * text unchanged.
     */
    private fun displayChartInformationMessage() {
        when (vitalType) {

            VitalType.HEART_RATE -> {
                when (currentTab) {
                    ChartMode.DAY -> {
                        chart_information.text =
                            resources.getString(R.string.heart_rate_day_information_text)
                    }
                    ChartMode.WEEK -> {
                        chart_information.text =
                            resources.getString(R.string.heart_rate_information_text)
                    }
                    ChartMode.MONTH -> {
                        chart_information.text =
                            resources.getString(R.string.heart_rate_information_text)
                    }
                }
            }
            VitalType.RESPIRATION_RATE -> {
                when (currentTab) {
                    ChartMode.DAY -> {
                        chart_information.text =
                            resources.getString(R.string.respiration_rate_day_information_text)
                    }
                    ChartMode.WEEK -> {
                        chart_information.text =
                            resources.getString(R.string.respiration_rate_information_text)
                    }
                    ChartMode.MONTH -> {
                        chart_information.text =
                            resources.getString(R.string.respiration_rate_information_text)
                    }
                }
            }
            VitalType.BLOOD_PRESSURE -> {
                chart_information.text =
                    resources.getString(R.string.blood_pressure_information_text)
            }
            VitalType.WEIGHT -> {
                chart_information.text = resources.getString(R.string.weight_information_text)
            }
            VitalType.HR_CUFF -> {
                chart_information.text = resources.getString(R.string.hr_cuff_information_text)
            }
            VitalType.SODIUM -> {
                chart_information.text = resources.getString(R.string.sodium_information_text)
            }
            VitalType.POTASSIUM -> {
                chart_information.text = resources.getString(R.string.potassium_information_text)
            }
            VitalType.CHLORIDE -> {
                chart_information.text = resources.getString(R.string.chloride_information_text)
            }
            VitalType.BICARB -> {
                chart_information.text = resources.getString(R.string.bicarb_information_text)
            }
            VitalType.BUN -> {
                chart_information.text = resources.getString(R.string.bun_information_text)
            }
            VitalType.CREATININE -> {
                chart_information.text = resources.getString(R.string.creatinine_information_text)
            }
            VitalType.GLUCOSE -> {
                chart_information.text = resources.getString(R.string.glucose_information_text)
            }
            else -> {}
        }
    }


    /**
     * Title combines window and vital. A DAY title is empty for vitals whose day tab setupTabs
     * hides.
     */
    private fun displayActionTitle() {
        action_title.text = when (vitalType) {

            VitalType.HEART_RATE -> {
                when (currentTab) {
                    ChartMode.DAY -> "Daily Heart Rate"
                    ChartMode.WEEK -> "Weekly Heart Rate"
                    ChartMode.MONTH -> "Monthly Heart Rate"
                }
            }
            VitalType.RESPIRATION_RATE -> {
                when (currentTab) {
                    ChartMode.DAY -> "Daily Respiration Rate"
                    ChartMode.WEEK -> "Weekly Respiration Rate"
                    ChartMode.MONTH -> "Monthly Respiration Rate"
                }
            }
            VitalType.BLOOD_PRESSURE -> {
                when (currentTab) {
                    ChartMode.DAY -> ""
                    ChartMode.WEEK -> "Weekly Blood Pressure"
                    ChartMode.MONTH -> "Monthly Blood Pressure"
                }
            }
            VitalType.WEIGHT -> {
                when (currentTab) {
                    ChartMode.DAY -> ""
                    ChartMode.WEEK -> "Weekly Weight"
                    ChartMode.MONTH -> "Monthly Weight"
                }
            }
            VitalType.HR_CUFF -> {
                when (currentTab) {
                    ChartMode.DAY -> ""
                    ChartMode.WEEK -> "Weekly Heart Rate"
                    ChartMode.MONTH -> "Monthly Heart Rate"
                }
            }
            VitalType.SODIUM -> {
                when (currentTab) {
                    ChartMode.DAY -> ""
                    ChartMode.WEEK -> "Weekly Sodium"
                    ChartMode.MONTH -> "Monthly Sodium"
                }
            }
            VitalType.POTASSIUM -> {
                when (currentTab) {
                    ChartMode.DAY -> ""
                    ChartMode.WEEK -> "Weekly Potassium"
                    ChartMode.MONTH -> "Monthly Potassium"
                }
            }
            VitalType.CHLORIDE -> {
                when (currentTab) {
                    ChartMode.DAY -> ""
                    ChartMode.WEEK -> "Weekly Chloride"
                    ChartMode.MONTH -> "Monthly Chloride"
                }
            }
            VitalType.BICARB -> {
                when (currentTab) {
                    ChartMode.DAY -> ""
                    ChartMode.WEEK -> "Weekly Bicarb"
                    ChartMode.MONTH -> "Monthly Bicarb"
                }
            }
            VitalType.BUN -> {
                when (currentTab) {
                    ChartMode.DAY -> ""
                    ChartMode.WEEK -> "Weekly BUN"
                    ChartMode.MONTH -> "Monthly BUN"
                }
            }
            VitalType.CREATININE -> {
                when (currentTab) {
                    ChartMode.DAY -> ""
                    ChartMode.WEEK -> "Weekly Creatinine"
                    ChartMode.MONTH -> "Monthly Creatinine"
                }
            }
            VitalType.GLUCOSE -> {
                when (currentTab) {
                    ChartMode.DAY -> ""
                    ChartMode.WEEK -> "Weekly Glucose"
                    ChartMode.MONTH -> "Monthly Glucose"
                }
            }
            else -> {
                {}.toString()
            }
        }
    }

}

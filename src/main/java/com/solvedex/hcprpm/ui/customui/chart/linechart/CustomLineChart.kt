/*
 * Plots one vital's daily values over a week or a month on an MPAndroidChart line chart.
 * generateChart is the only public entry point. It expands the given entries into one slot per
 * calendar day through generateDataset and fixes the Y range for the vital through setupAxisY. It
 * then builds a visible series of real points and a transparent series of zero placeholders for
 * days without data. Each point's X value is its day offset from startDate. The X-axis formatter
 * uses that offset to look up the day in the combined list, label it, and add a vertical limit
 * line while labels are produced.
 */
package com.solvedex.hcprpm.ui.customui.chart.linechart

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import androidx.core.content.ContextCompat
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.model.ChartEntry
import com.solvedex.hcprpm.ui.customui.chart.helper.ChartMode
import com.solvedex.hcprpm.ui.customui.chart.helper.VitalType
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import java.util.Locale
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.TextStyle

class CustomLineChart : LineChart {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * Kotlin runs this block in every secondary constructor after the super call, so each
     * constructor gets the same fixed styling that generateChart later relies on. With touch
     * disabled, no user gesture can pan, zoom or highlight.
     */
    init {
        // Basic chart design
        setTouchEnabled(false)
        description.isEnabled = false
        setPinchZoom(false)
        // Legend
        legend.isEnabled = false
        // Markers
        setDrawMarkers(true)
        // Borders
        setDrawBorders(true)
        // The vertical day lines that the X formatter adds are drawn under the series, so they
        // never cover the plotted points.
        xAxis.setDrawLimitLinesBehindData(true)
        // Axes
        xAxis.setDrawAxisLine(false)
        // With the library's default granularity of 1, labels fall only on whole X values. The X
        // formatter depends on this because it uses those values as list indices.
        xAxis.isGranularityEnabled = true
        axisLeft.setDrawAxisLine(false)
        axisRight.setDrawAxisLine(false)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // Grids
        xAxis.gridColor = Color.LTGRAY
        xAxis.gridLineWidth = 0.5f
        xAxis.enableGridDashedLine(15f, 10f, 0f)

        // Optimization
        setHardwareAccelerationEnabled(false)

        // Padding
        xAxis.spaceMin = 0.5f
        // Half a slot of padding on each side keeps the first and last day's circles from being
        // clipped at the chart edges.
        xAxis.spaceMax = 0.5f
    }

    /**
     * Only the right axis is shown, but both axes get the same range and label count. Passing true
     * to setLabelCount forces evenly spaced labels from min to max, with step (max - min) / (count
     * - 1). For example, HR_CUFF gives 140 / 14 = 10, so the labels read 30, 40 … 170.
     */
    private fun setupAxisY(vitalType: VitalType) {
        axisLeft.isEnabled = false
        axisRight.isEnabled = true
        axisRight.setDrawLimitLinesBehindData(false)
        axisRight.granularity = 1f

        // The when expression yields each vital's axis maximum, which the right-axis formatter
        // uses to blank the top label. For an unsupported vital, the ranges from any earlier call
        // are left unchanged and -1 is returned.
        val limitValue = when (vitalType) {
            VitalType.WEIGHT -> {
                axisRight.axisMaximum = 400f
                axisRight.axisMinimum = 0f
                axisRight.setLabelCount(20, true)
                axisLeft.axisMaximum = 400f
                axisLeft.axisMinimum = 0f
                axisLeft.setLabelCount(20, true)
                400f
            }
            VitalType.HR_CUFF -> {
                axisRight.axisMaximum = 170f
                axisRight.axisMinimum = 30f
                axisRight.setLabelCount(15, true)
                axisLeft.axisMaximum = 170f
                axisLeft.axisMinimum = 30f
                axisLeft.setLabelCount(15, true)
                170f
            }
            VitalType.SODIUM -> {
                axisRight.axisMaximum = 190f
                axisRight.axisMinimum = 0f
                axisRight.setLabelCount(20, true)
                axisLeft.axisMaximum = 190f
                axisLeft.axisMinimum = 0f
                axisLeft.setLabelCount(20, true)
                190f
            }
            VitalType.POTASSIUM -> {
                axisRight.axisMaximum = 10f
                axisRight.axisMinimum = 0f
                axisRight.setLabelCount(11, true)
                axisLeft.axisMaximum = 10f
                axisLeft.axisMinimum = 0f
                axisLeft.setLabelCount(11, true)
                10f
            }
            VitalType.CHLORIDE -> {
                axisRight.axisMaximum = 190f
                axisRight.axisMinimum = 0f
                axisRight.setLabelCount(20, true)
                axisLeft.axisMaximum = 190f
                axisLeft.axisMinimum = 0f
                axisLeft.setLabelCount(20, true)
                190f
            }
            VitalType.BICARB -> {
                axisRight.axisMaximum = 55f
                axisRight.axisMinimum = 0f
                axisRight.setLabelCount(12, true)
                axisLeft.axisMaximum = 55f
                axisLeft.axisMinimum = 0f
                axisLeft.setLabelCount(12, true)
                55f
            }
            VitalType.BUN -> {
                axisRight.axisMaximum = 120f
                axisRight.axisMinimum = 0f
                axisRight.setLabelCount(13, true)
                axisLeft.axisMaximum = 120f
                axisLeft.axisMinimum = 0f
                axisLeft.setLabelCount(13, true)
                120f
            }
            VitalType.CREATININE -> {
                axisRight.axisMaximum = 9f
                axisRight.axisMinimum = 0f
                axisRight.setLabelCount(10, true)
                axisLeft.axisMaximum = 9f
                axisLeft.axisMinimum = 0f
                axisLeft.setLabelCount(10, true)
                9f
            }
            VitalType.GLUCOSE -> {
                axisRight.axisMaximum = 190f
                axisRight.axisMinimum = 0f
                axisRight.setLabelCount(20, true)
                axisLeft.axisMaximum = 190f
                axisLeft.axisMinimum = 0f
                axisLeft.setLabelCount(20, true)
                190f
            }
            else -> {
                Log.e("CustomLineChart", "Unsupported VitalType")
                -1f
            }
        }

        // The formatter compares each label with limitValue using plain float equality. For
        // HR_CUFF, the label at 170 prints empty and the one at 160 prints "160". Non-integer
        // steps are truncated by toInt, so WEIGHT's step of 400 / 19 ≈ 21.05 shows as "21".
        axisRight.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return if (limitValue == value) {
                    ""
                } else value.toInt().toString()
            }
        }
    }

    /**
     * Returns one ChartEntry per consecutive day from startDate. Input entries are matched by
     * their date string against LocalDate.toString(), which is ISO yyyy-MM-dd. Days without a
     * match get a ChartEntry with a null value. Input dates outside the window are dropped, and
     * associateBy keeps only the last entry when a date repeats.
     */
    private fun generateDataset(
        chartEntryList: List<ChartEntry>,
        chartMode: ChartMode,
        startDate: LocalDate
    ): List<ChartEntry> {
        val destinationList = mutableListOf<ChartEntry>()
        val availableDatesMap = chartEntryList.associateBy { it.date }

        var dateCounter: LocalDate
        when (chartMode) {
            ChartMode.WEEK -> {
                dateCounter = startDate
                // The end date is exclusive, so the week holds exactly 7 slots, startDate through
                // startDate plus 6.
                val endDate = dateCounter.plusDays(7)
                while (dateCounter.isBefore(endDate)) {
                    Log.d("DateCounter", dateCounter.toString())
                    destinationList.add(availableDatesMap[dateCounter.toString()] ?: ChartEntry(dateCounter.toString(), null))
                    dateCounter = dateCounter.plusDays(1)
                }
            }
            ChartMode.MONTH -> {
                dateCounter = startDate
                // The slot count is the length of startDate's own month, so a 30-day month yields
                // 30 slots. If startDate is not the first of the month, the window runs into the
                // next month but keeps that count.
                val lengthOfMonth = YearMonth.of(dateCounter.year, dateCounter.month).lengthOfMonth()
                val endDate = dateCounter.plusDays(lengthOfMonth.toLong())
                while (dateCounter.isBefore(endDate)) {
                    Log.d("DateCounter", dateCounter.toString())
                    destinationList.add(availableDatesMap[dateCounter.toString()] ?: ChartEntry(dateCounter.toString(), null))
                    dateCounter = dateCounter.plusDays(1)
                }
            }
            else -> {
                // Any other mode leaves the list empty, so generateChart then plots nothing.
                Log.e("CustomLineChart", "Unsupported ChartMode Type")
            }
        }

        return destinationList
    }

    /**
     * The order here matters. The daily slots are built first, then the Y axis is set, and the old
     * X limit lines and formatter are cleared before new data is assigned.
     */
    fun generateChart(
        chartEntryList: List<ChartEntry>,
        vitalType: VitalType,
        chartMode: ChartMode,
        startDate: LocalDate
    ) {

        val datasetArray = generateDataset(
            chartEntryList = chartEntryList,
            chartMode = chartMode,
            startDate = startDate
        )

        setupAxisY(vitalType = vitalType)
        // The X formatter adds limit lines each time it labels a slot. Without this reset, lines
        // from the previous chart would remain over the new one.
        xAxis.removeAllLimitLines()
        xAxis.valueFormatter = null

        // series
        val realValues = ArrayList<Entry>()
        val emptyValues = ArrayList<Entry>()
        val allValues = ArrayList<Entry>() // real + empty

        // The counter gives each point an X equal to its index in allValues. The X formatter
        // relies on that match when it reads allValues[value].
        var counter = 0
        for (entry in datasetArray) {
            if (entry.value != null) {
                val point = Entry(counter.toFloat(), entry.value!!, entry)
                realValues.add(point)
                allValues.add(point)
            } else {
                // Missing days are plotted at 0 in a hidden series. This makes the X range span
                // the whole window even when real data has gaps or stops early.
                val point = Entry(counter.toFloat(), 0f, entry)
                emptyValues.add(point)
                allValues.add(point)
            }
            counter++
        }

        // real graph
        val chartSeries1 = LineDataSet(realValues, "values").apply {
            setDrawIcons(false)
            setDrawValues(false)

            // circles
            isHighlightEnabled = true
            // The line, circle and circle hole all use the same color resource.
            color = ContextCompat.getColor(context, R.color.line_chart_color)
            setCircleHoleColor(
                ContextCompat.getColor(
                    context,
                    R.color.line_chart_color
                )
            )
            setCircleColor(ContextCompat.getColor(context, R.color.line_chart_color))
            circleRadius = 5f
            setDrawCircleHole(true)


            // line
            lineWidth = 2f
        }

        // empty graph
        val chartSeries2 = LineDataSet(emptyValues, "empty").apply {
            setDrawIcons(false)
            setDrawValues(false)

            setDrawIcons(false)
            isHighlightEnabled = false
            // A transparent line, no circles and no highlighting keep the placeholder points
            // invisible. They only fix the X extent.
            color = Color.TRANSPARENT
            setDrawCircles(false)
        }

        // set series to line chart
        data = LineData(chartSeries1, chartSeries2)
        // invalidate requests a redraw with the new data. The X-axis settings below are applied
        // before that redraw draws the axis.
        invalidate()

        // customize x axis
        when (chartMode) {
             ChartMode.WEEK -> {
             // Requesting as many labels as slots, without forcing, lets the library place up to
             // one label per day. For MONTH, the formatter then leaves most of those labels empty.
             xAxis.setLabelCount(allValues.size, false)
             }
             ChartMode.MONTH -> {
                 xAxis.setLabelCount(allValues.size, false)
             }
             else -> {
                Log.e("CustomLineChart", "Unsupported ChartMode Type")
             }
        }

        // The formatter runs while the axis renders. It therefore both produces each label and
        // adds that slot's vertical line.
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                try {
                    // Truncating to an Int turns the axis value into a list index. A value outside
                    // the list throws and is handled by the catch below.
                    val entry = allValues[value.toInt()]
                    when (chartMode) {
                        ChartMode.MONTH -> {
                            var convertedValue: String = ""
                            // Only every third index, 0 through 30, gets a label and a line. In a
                            // 30-day window that gives 11 marked days.
                            if (listOf(0, 3, 6, 9, 12, 15, 18, 21, 24, 27, 30).contains(value.toInt())) {
                                val line = LimitLine(value)
                                line.lineColor = Color.LTGRAY // .LTGRAY
                                line.lineWidth = 1f
                                xAxis.addLimitLine(line)
                                // Converting to Int drops the leading zero, so "04" becomes "4".
                                convertedValue = (entry.data as ChartEntry).date.takeLast(2).toInt().toString() // takeLast(2) -> day in month
                            }
                            return convertedValue
                        }
                        ChartMode.WEEK -> {
                            val date = LocalDate.parse((entry.data as ChartEntry).date, DateTimeFormatter.ISO_DATE) // 2022-03-28
                            val line = LimitLine(value)
                            line.lineColor = Color.LTGRAY // .LTGRAY
                            line.lineWidth = 1f
                            xAxis.addLimitLine(line)
                            // Week labels are short English weekday names such as "Mon". Unlike
                            // MONTH mode, every week slot gets a label and a line.
                            return date.dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.ENGLISH)
                        }
                        else -> {
                            Log.e("CustomLineChart", "Unsupported ChartMode Type")
                        }
                    }

                    return ""
                } catch (ex: IndexOutOfBoundsException) {
                    axisLeft.isGranularityEnabled = false
                }

                return ""
            }
        }
    }

    companion object {
        private const val TAG = "CustomLineChart"
    }
}

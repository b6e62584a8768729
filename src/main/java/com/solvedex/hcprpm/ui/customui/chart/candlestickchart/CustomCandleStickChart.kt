/*
 * Draws a vital-sign range chart in which each day or hour becomes one candle running from that
 * slot's min to its max. generateChart is the entry point. It first has generateDataset expand the
 * input into a gap-free run of slots for the chosen mode. It then has setupAxisY fix the
 * right-axis range for the vital type, builds one candle per slot index, and installs an x
 * formatter that labels each index from the ChartEntry stored on its candle. The x-axis limit
 * lines are added by that formatter while it labels, so generateChart clears them before each
 * rebuild.
 */
package com.solvedex.hcprpm.ui.customui.chart.candlestickchart

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import com.solvedex.hcprpm.model.ChartEntry
import com.solvedex.hcprpm.ui.customui.chart.helper.ChartMode
import com.solvedex.hcprpm.ui.customui.chart.helper.VitalType
import com.github.mikephil.charting.charts.CandleStickChart
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.CandleData
import com.github.mikephil.charting.data.CandleDataSet
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet
import com.github.mikephil.charting.utils.ColorTemplate
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.TextStyle
import java.util.ArrayList
import java.util.Locale

class CustomCandleStickChart : CandleStickChart {

    constructor(context: Context) : super(context) {
        // The renderer is swapped before any data is set, so every draw of this chart goes through
        // CustomCandleStickChartRenderer.
        renderer = CustomCandleStickChartRenderer(this, animator, viewPortHandler)
        setTouchEnabled(false)
        description.isEnabled = false
        setPinchZoom(false)
        legend.isEnabled = false
        setDrawMarkers(true)
        setDrawBorders(true)
        xAxis.setDrawLimitLinesBehindData(true)
        xAxis.setDrawAxisLine(false)
        xAxis.isGranularityEnabled = true
        axisLeft.setDrawAxisLine(false)
        axisRight.setDrawAxisLine(false)
        xAxis.position = XAxis.XAxisPosition.BOTTOM

        // Vertical grid lines are light gray and dashed: 15-unit dashes, 10-unit gaps, no phase
        // offset.
        xAxis.gridColor = Color.LTGRAY
        xAxis.gridLineWidth = 0.5f
        xAxis.enableGridDashedLine(15f, 10f, 0f)
        setHardwareAccelerationEnabled(false)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Same setup as the one-argument constructor; a styling change must be copied into all
        // three constructors or charts will look different depending on how they were created.
        renderer = CustomCandleStickChartRenderer(this, animator, viewPortHandler)
        setTouchEnabled(false)
        description.isEnabled = false
        setPinchZoom(false)

        legend.isEnabled = false
        setDrawMarkers(true)
        setDrawBorders(true)
        xAxis.setDrawLimitLinesBehindData(true)
        xAxis.setDrawAxisLine(false)
        xAxis.isGranularityEnabled = true
        axisLeft.setDrawAxisLine(false)
        axisRight.setDrawAxisLine(false)
        xAxis.position = XAxis.XAxisPosition.BOTTOM

        xAxis.gridColor = Color.LTGRAY
        xAxis.gridLineWidth = 0.5f
        xAxis.enableGridDashedLine(15f, 10f, 0f)
        setHardwareAccelerationEnabled(false)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        renderer = CustomCandleStickChartRenderer(this, animator, viewPortHandler)
        setTouchEnabled(false)
        description.isEnabled = false
        setPinchZoom(false)

        legend.isEnabled = false
        setDrawMarkers(true)
        setDrawBorders(true)
        xAxis.setDrawLimitLinesBehindData(true)
        xAxis.setDrawAxisLine(false)
        xAxis.isGranularityEnabled = true
        axisLeft.setDrawAxisLine(false)
        axisRight.setDrawAxisLine(false)
        xAxis.position = XAxis.XAxisPosition.BOTTOM

        xAxis.gridColor = Color.LTGRAY
        xAxis.gridLineWidth = 0.5f
        xAxis.enableGridDashedLine(15f, 10f, 0f)
        setHardwareAccelerationEnabled(false)
    }

    /**
     * Only the right axis is shown, but the left axis gets the same bounds so both axes scale the
     * data identically.
     */
    private fun setupAxisY(vitalType: VitalType) {
        axisLeft.isEnabled = false
        axisRight.isEnabled = true
        val normalY = when (vitalType) {
            VitalType.BLOOD_PRESSURE -> {
                val max = 300f
                axisRight.axisMaximum = max
                axisRight.axisMinimum = 0f
                // With forced label count, 16 labels over 0..300 give 15 steps of 20 (0, 20, ...
                // 300).
                axisRight.setLabelCount(16, true)
                axisLeft.axisMaximum = max
                axisLeft.axisMinimum = 0f
                axisLeft.setLabelCount(16, true)
                // Each branch yields its axis maximum as normalY, the tick the formatter below
                // leaves unlabelled.
                max
            }
            VitalType.HEART_RATE -> {
                val min = 30f
                val max = 170f
                axisRight.axisMaximum = max
                axisRight.axisMinimum = min
                // 15 forced labels over 30..170 give 14 steps of 10.
                axisRight.setLabelCount(15, true)
                axisLeft.axisMaximum = max
                axisLeft.axisMinimum = min
                axisLeft.setLabelCount(15, true)
                max
            }
            VitalType.RESPIRATION_RATE -> {
                val max = 55f
                axisRight.axisMaximum = max
                axisRight.axisMinimum = 0f
                // 12 forced labels over 0..55 give 11 steps of 5.
                axisRight.setLabelCount(12, true)
                axisLeft.axisMaximum = max
                axisLeft.axisMinimum = 0f
                axisLeft.setLabelCount(12, true)
                max
            }
            else -> {
                // For any other type the axis bounds from the previous call stay in place, and
                // normalY is -1, so no label is blanked unless a tick falls exactly on -1.
                Log.e(TAG, "Unsupported CandleStick Vital Type")
                -1f
            }
        }
        // The top label (axis maximum) is left blank
        axisRight.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return if (normalY == value) {
                    ""
                } else
                    value.toInt().toString()
            }
        }
    }

    /**
     * Rebuilds the whole chart from scratch on each call; chartMode decides both how many slots
     * startDate expands into and how the x labels are read from each slot's date key.
     */
    fun generateChart(
        chartEntryList: List<ChartEntry>,
        vitalType: VitalType,
        chartMode: ChartMode,
        startDate: LocalDate
    ) {
        val values = generateDataset(chartEntryList, chartMode, startDate)
        setupAxisY(vitalType)

        // The x formatter adds limit lines as it labels, so without this clear, lines from an
        // earlier mode or range would remain on the chart.
        mXAxis.removeAllLimitLines()
        xAxis.valueFormatter = null

        val canValues = ArrayList<CandleEntry>().apply {
            // Each candle uses max as high and close and min as low and open, so close is never
            // below open. The ChartEntry is attached as data for the label formatter. Every entry
            // needs non-null max and min, or the !! throws.
            values.forEachIndexed { index, chartEntry ->
                add(
                    CandleEntry(
                        index.toFloat(),
                        chartEntry.max!!,
                        chartEntry.min!!,
                        chartEntry.min!!,
                        chartEntry.max!!,
                        chartEntry
                    )
                )
            }
        }

        val set1 = CandleDataSet(canValues, "").apply {
            setDrawIcons(false)
            setDrawValues(false)
            setIncreasingPaintStyle(Paint.Style.FILL)
            // Because close is at least open on every candle, each candle counts as increasing and
            // is drawn filled in this color.
            this.increasingColor = ColorTemplate.rgb("#3498DB")
            isHighlightEnabled = true
        }

        val dataSets = ArrayList<ICandleDataSet>().apply {
            add(set1)
        }

        data = CandleData(dataSets)
        // invalidate only schedules a redraw, so the label count, bar space and formatter set
        // below still apply to that draw.
        invalidate()

        when (chartMode) {
            ChartMode.MONTH -> {
                xAxis.labelCount = canValues.size
            }
            ChartMode.WEEK -> {
                xAxis.labelCount = canValues.size
                // Week mode has only 7 candles, so a wider gap keeps each one from filling its
                // whole slot.
                set1.barSpace = 0.38f
            }
            ChartMode.DAY -> {
                xAxis.labelCount = canValues.size
            }
            else -> {
            }
        }

        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return try {
                    var return_value = ""
                    // The x value is truncated to the candle index; an index past the last candle
                    // throws and falls into the catch below.
                    val valueIndex = value.toInt()
                    val entryTemp = canValues[valueIndex]

                    when (chartMode) {
                        ChartMode.MONTH -> {
                            // Month mode labels and marks every third day: indices 0, 3, ... 30.
                            if (listOf(0, 3, 6, 9, 12, 15, 18, 21, 24, 27, 30).contains(valueIndex)) {
                                val ll = LimitLine(value)
                                ll.lineColor = Color.LTGRAY
                                ll.lineWidth = 1f
                                this@CustomCandleStickChart.xAxis.addLimitLine(ll)

                                val date = (entryTemp.data as ChartEntry).date

                                // The last two characters of the ISO date are the day of month, so
                                // "07" becomes the label "7".
                                return_value = date.takeLast(2).toInt().toString()
                            }
                        }
                        ChartMode.WEEK -> {
                            // Week mode marks and labels every day.
                            val ll = LimitLine(value)
                            ll.lineColor = Color.LTGRAY
                            ll.lineWidth = 1f
                            this@CustomCandleStickChart.xAxis.addLimitLine(ll)

                            val data = (entryTemp.data as ChartEntry)
                            val date = LocalDate.parse(
                                data.date,
                                DateTimeFormatter.ISO_DATE
                            )
                            // Labels are short English weekday names whatever the device locale,
                            // e.g. "Mon".
                            return_value = date.dayOfWeek.getDisplayName(
                                TextStyle.SHORT,
                                Locale.ENGLISH
                            )
                        }
                        ChartMode.DAY -> {
                            // Day mode labels every third hour across the 25 hourly slots, indices
                            // 0 through 24.
                            if (listOf(0, 3, 6, 9, 12, 15, 18, 21, 24).contains(valueIndex)) {
                                if (valueIndex == 0) {
                                    val ll = LimitLine(value)
                                    ll.lineColor = Color.LTGRAY
                                    ll.lineWidth = 1f
                                    this@CustomCandleStickChart.xAxis.addLimitLine(ll)

                                    return_value = "12am"
                                } else {
                                    val date = (entryTemp.data as ChartEntry).date
                                    // The key ends in the two-digit hour, which is turned into
                                    // 12-hour form without a suffix: hour 15 gives "3", hour 12
                                    // stays "12", and hour 24 at index 24 gives "12".
                                    if (date.takeLast(2).toInt() > 12) {
                                        val ll = LimitLine(value)
                                        ll.lineColor = Color.LTGRAY
                                        ll.lineWidth = 1f
                                        this@CustomCandleStickChart.xAxis.addLimitLine(ll)

                                        return_value = (date.takeLast(2).toInt() - 12).toString()
                                    } else {
                                        val ll = LimitLine(value)
                                        ll.lineColor = Color.LTGRAY
                                        ll.lineWidth = 1f
                                        this@CustomCandleStickChart.xAxis.addLimitLine(ll)
                                        return_value = (date.takeLast(2).toInt()).toString()
                                    }
                                }
                            }
                        }
                        else -> {
                        }
                    }
                    return_value
                } catch (e: IndexOutOfBoundsException) {
                    // Indices with no candle get an empty label instead of crashing the draw.
                    axisLeft.isGranularityEnabled = false
                    ""
                }
            }
        }
    }

    /**
     * Returns one ChartEntry per slot in time order. A slot with no matching input gets a
     * placeholder built from its key and 0f values, so candle indices line up with calendar
     * positions.
     */
    private fun generateDataset(
        chartEntryList: List<ChartEntry>,
        chartMode: ChartMode,
        startDateNow: LocalDate
    ): List<ChartEntry> {
        val chartEntries = ArrayList<ChartEntry>()
        // Lookup is by exact date-key string; if two inputs share a key, the later one wins.
        val chartEntriesMap = chartEntryList.associateBy({ it.date }, { it })
        var startDate = startDateNow

        when (chartMode) {
            ChartMode.MONTH -> {
                val arbitraryDate = YearMonth.of(startDate.year, startDate.month)
                val numberOfDays = arbitraryDate.lengthOfMonth()

                // The window is as many days as startDate's month has, counted from startDate.
                // Starting on the 1st of a 31-day month gives 31 slots at indices 0..30, matching
                // the month label indices.
                val endDate = startDate.plusDays(numberOfDays.toLong())

                while (startDate.isBefore(endDate)) {
                    Log.d("DateCounter", startDate.toString())
                    // LocalDate.toString gives the ISO yyyy-MM-dd form, so input dates must use
                    // that exact format to match.
                    val entry = chartEntriesMap[startDate.toString()]
                        ?: ChartEntry(startDate.toString(), 0f, 0f)
                    chartEntries.add(entry)
                    startDate = startDate.plusDays(1)
                }
            }
            ChartMode.WEEK -> {
                // Seven slots, starting on startDate whatever weekday it is.
                val endDate = startDate.plusDays(7)
                while (startDate.isBefore(endDate)) {
                    Log.d("DateCounter", startDate.toString())
                    val entry = chartEntriesMap[startDate.toString()]
                        ?: ChartEntry(startDate.toString(), 0f, 0f)
                    chartEntries.add(entry)
                    startDate = startDate.plusDays(1)
                }
            }
            ChartMode.DAY -> {
                // Hourly keys are "<date>-HH" with the hour zero-padded to two digits
                for (i in 0..24) {
                    // The range 0..24 is inclusive, so 25 hourly slots are built, and the last
                    // uses the key suffix "-24".
                    if (i in 0..9) {
                        val entry = chartEntriesMap["${startDate}-0$i"]
                            ?: ChartEntry("${startDate}-0$i", 0f, 0f)
                        chartEntries.add(entry)
                    } else {
                        val entry = chartEntriesMap["${startDate}-$i"]
                            ?: ChartEntry("${startDate}-$i", 0f, 0f)
                        chartEntries.add(entry)
                    }
                }
            }
            else -> {
            }
        }

        return chartEntries
    }

    companion object {
        private const val TAG = "CustomCandleStickChart"
    }
}

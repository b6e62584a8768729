/*
 * Drives a patient vital or lab chart. It keeps a date cursor in the injected chart date helper,
 * turns the selected mode into a date range, and requests that range from one of three endpoints
 * chosen by vital type. Results, averages, loading state and errors are published through
 * LiveData. Navigation calls move the helper, then fetchChartData reads the range from it, clears
 * the list, sets the title and forward state, and hands off to launchChartAPI. Each request runs
 * on the IO dispatcher, drops rows missing a date or a needed value, and switches to the main
 * thread to post entries and, for supported vitals, the average text; every failure or non-SUCCESS
 * code ends in onRetrieveError.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.vitals.chart

import android.util.Log
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.base.BaseViewModel
import com.solvedex.hcprpm.model.ChartEntry
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.model.request.HrCuffRequestObj
import com.solvedex.hcprpm.model.request.LabReportRequestObj
import com.solvedex.hcprpm.model.request.VitalChartRequestObj
import com.solvedex.hcprpm.network.ApiErrorExchange
import com.solvedex.hcprpm.network.SAPINetworkInterface
import com.solvedex.hcprpm.ui.customui.chart.helper.ChartMode
import com.solvedex.hcprpm.ui.customui.chart.helper.IChartDateHelper
import com.solvedex.hcprpm.ui.customui.chart.helper.VitalType
import com.solvedex.hcprpm.utils.ChartUtils
import com.solvedex.hcprpm.utils.Utility
import com.solvedex.hcprpm.utils.extension.formatDecimal
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.threeten.bp.LocalDate
import org.threeten.bp.ZonedDateTime
import kotlin.math.roundToInt

class VitalChartViewModel : BaseViewModel() {

    /**
     * Qualified by name so the injector picks the binding named sapiNetworkInterface; all three
     * execute methods send their requests through it.
     */
    @Inject
    @field:Named("sapiNetworkInterface")
    lateinit var sapiNetworkInterface: SAPINetworkInterface

    /**
     * Holds the date that navigation moves; fetchChartData reads every range boundary and the
     * title string from it.
     */
    @Inject
    lateinit var chartDateHelper: IChartDateHelper

    /**
     * Handle to the request coroutine; launchChartAPI cancels it before starting another, so a new
     * request supersedes the previous one.
     */
    private var chartJob: Job? = null
    /**
     * Defaults to the first day of the current month; fetchChartData and the hr-cuff and
     * daily-derivative paths overwrite it with the start of each requested range, and
     * isNextDisable is computed from it.
     */
    var startDate: LocalDate = LocalDate.now().withDayOfMonth(1)
    /**
     * Set only by the hr-cuff and daily-derivative paths from the request's end string; the
     * lab-report path leaves it untouched.
     */
    private lateinit var endDate: LocalDate

    /**
     * Title for the current range, read from the helper at the end of each fetchChartData call.
     */
    val dateText = MutableLiveData<String>()
    /**
     * Set to true by onRetrieveError for E_USER_DEACTIVATED or E_USER_INACTIVE.
     */
    val onForcedLogOut = MutableLiveData<Boolean>()
    /**
     * Holds a View visibility constant: VISIBLE while a request runs, GONE once it finishes or
     * fails.
     */
    val loadingVisibility = MutableLiveData<Int>()
    /**
     * Receives a localized string for UNAUTHORIZED, the parsed message for other errors, or the
     * default ApiErrorExchange message for a non-SUCCESS response.
     */
    val errorMessage = MutableLiveData<String>()
    /**
     * Set to true only for E_TOKEN_EXPIRED; no errorMessage is posted in that case.
     */
    val tokenExpired = MutableLiveData<Boolean>()
    /**
     * Replaced by an empty list before every request and by the filtered entries on success; on
     * failure it stays empty.
     */
    val chartEntryList =
        MutableLiveData<ArrayList<ChartEntry>>()
    /**
     * Has no default and is read by fetchChartData, onRetrieveError and displayAverage, so it must
     * be set before any of them runs.
     */
    lateinit var vitalType: VitalType
    var isNextDisable = MutableLiveData<Boolean>()
    /**
     * First average line; for blood pressure it carries the systolic value.
     */
    var averageText1 = MutableLiveData<String>()
    /**
     * Second average line; non-null only for blood pressure with data.
     */
    var averageText2 = MutableLiveData<String>()

    /**
     * Starts hidden so no loader shows before the first request.
     */
    init {
        loadingVisibility.value = View.GONE
    }

    /**
     * This method moves the chart to the given date.
     */
    fun changeChartStartDate(startDate: LocalDate, chartMode: ChartMode) {
        // Only MONTH is handled: startDate is moved to day 1, e.g. day 17 becomes day 1, while the
        // helper receives the date as passed. No request is made here, so the caller must follow
        // with fetchChartData to load the new range.
        when (chartMode) {
            ChartMode.MONTH -> {
                this.startDate = startDate.withDayOfMonth(1)
                chartDateHelper.setDate(startDate)
            }
            else -> {
                Log.e(TAG, "Not implemented")
            }
        }
    }

    /**
     * Moves the chart forward by a day, a week or a month.
     * @param chartMode ChartMode.DAY  to increment by a day
     *                  ChartMode.WEEK to increment by a week
     *                  ChartMode.MONTH to increment by a month
     */
    fun fetchNextChartData(chartMode: ChartMode) {
        // The helper is moved first so fetchChartData reads the new period's range and title;
        // setFirstDateOfMonth or setFirstDateOfWeek runs only after that range has been read. DAY
        // mode needs no follow-up call.
        chartDateHelper.incrementDate(chartMode)
        fetchChartData(chartMode)
        when (chartMode) {
            ChartMode.MONTH -> {
                chartDateHelper.setFirstDateOfMonth()
            }
            ChartMode.WEEK -> {
                chartDateHelper.setFirstDateOfWeek()
            }
            else -> {}
        }
    }

    /**
     * Moves the chart backwards by a day, a week or a month.
     * @param chartMode ChartMode.DAY  to decrement by a day
     *                  ChartMode.WEEK to decrement by a week
     *                  ChartMode.MONTH to decrement by a month
     */
    fun fetchPreviousChartData(chartMode: ChartMode) {
        // Same order as fetchNextChartData: move the helper back, fetch the new range, then call
        // the helper's first-date setter for MONTH or WEEK.
        chartDateHelper.decrementDate(chartMode)
        fetchChartData(chartMode)
        when (chartMode) {
            ChartMode.MONTH -> {
                chartDateHelper.setFirstDateOfMonth()
            }
            ChartMode.WEEK -> {
                chartDateHelper.setFirstDateOfWeek()
            }
            else -> {}
        }
    }

    /**
     * Posts a new empty list so the chart clears while a request is pending; setting value
     * requires the main thread.
     */
    fun resetChartData() {
        chartEntryList.value = ArrayList<ChartEntry>()
    }

    /**
     * Each branch reads the range from the helper, stores its start in startDate, clears the list
     * and starts the request. The forward state and title are then set at once, without waiting
     * for the response.
     */
    fun fetchChartData(chartMode: ChartMode) {

        var startDateString: String
        var endDateString: String

        when (chartMode) {
            ChartMode.DAY -> {
                startDateString = chartDateHelper.getCurrentDate()
                startDate = chartDateHelper.getLocalDateFromString(startDateString)

                // A DAY range has the same date at both ends, so the request covers a single day.
                endDateString = startDateString
                resetChartData()
                launchChartAPI(vitalType, chartMode, startDateString, endDateString)

            }
            ChartMode.WEEK -> {
                startDateString = chartDateHelper.getFirstDateOfWeek()
                startDate = chartDateHelper.getLocalDateFromString(startDateString)

                endDateString = chartDateHelper.getLastDateOfWeek()
                resetChartData()
                Log.d(TAG, "StartDate: $startDateString, EndDate: $endDateString")
                launchChartAPI(vitalType, chartMode, startDateString, endDateString)
            }
            ChartMode.MONTH -> {
                startDateString = chartDateHelper.getFirstDateOfMonth()
                startDate = chartDateHelper.getLocalDateFromString(startDateString)

                endDateString = chartDateHelper.getLastDateOfMonth()

                resetChartData()
                launchChartAPI(vitalType, chartMode, startDateString, endDateString)
            }
        }

        //Disable the "forward" navigation for the days in the future.
        isNextDisable.value = !chartDateHelper.isFutureDateValid(
            startDate,
            chartDateHelper.getLocalDateFromString(endDateString)
        )
        // Read after the request is started but before any setFirstDate call made by the
        // navigation methods, so it reflects the helper's date at the moment of this call.
        dateText.value = chartDateHelper.getDateTitle(chartMode)


    }


    /**
     * Routes by vital type. Heart and respiration rate go to the daily derivatives endpoint, cuff
     * heart rate, weight and blood pressure go to the cuff endpoint, and all other types go to the
     * lab report endpoint. Each request runs in its own viewModelScope coroutine, and any
     * failure from the request or parsing is passed to onRetrieveError.
     */
    private fun launchChartAPI(
        vitalType: VitalType,
        chartMode: ChartMode,
        startDate: String,
        endDate: String
    ) {

        // Cancelling first means an older request stops at its next suspension point instead of
        // posting results for a range no longer shown.
        chartJob?.cancel()
        if (VitalType.HEART_RATE == vitalType || VitalType.RESPIRATION_RATE == vitalType) {
            //fetch derivative data (hr_rest_min, hr_rest_max, rr_rest_min, rr_rest_max)
            chartJob = viewModelScope.launch {
                try {
                    // viewModelScope starts on the main dispatcher, so the loader LiveData can be
                    // set here directly before the call suspends.
                    onRetrieveStart()
                    executeFetchDailyDerivativesDataAPI(vitalType, chartMode, startDate, endDate)
                } catch (throwable: Throwable) {
                    // Cancellation from chartJob?.cancel() is rethrown so a superseded request
                    // ends quietly instead of showing an error.
                    if (throwable is CancellationException) throw throwable
                    onRetrieveError(throwable)
                }
            }
        } else if (VitalType.HR_CUFF == vitalType || VitalType.WEIGHT == vitalType
            || VitalType.BLOOD_PRESSURE == vitalType
        ) {
            //fetch derivative data (hr_cuff, weight, systolic,diastolic)
            chartJob = viewModelScope.launch {
                try {
                    onRetrieveStart()
                    executeHrCuffDerivativesDataAPI(vitalType, chartMode, startDate, endDate)
                } catch (throwable: Throwable) {
                    if (throwable is CancellationException) throw throwable
                    onRetrieveError(throwable)
                }

            }
        } else {
            //otherwise fetch lab report data.
            chartJob = viewModelScope.launch {
                try {
                    onRetrieveStart()
                    executeFetchLabReportDataAPI(vitalType, chartMode, startDate, endDate)
                } catch (throwable: Throwable) {
                    if (throwable is CancellationException) throw throwable
                    onRetrieveError(throwable)
                }

            }
        }
    }

    /**
     * Handles HR_CUFF, WEIGHT and BLOOD_PRESSURE for launchChartAPI. It stores the range in
     * startDate and endDate, formats them back to strings for the request, converts response rows
     * to entries on IO, and posts them on the main thread; chartMode plays no part in the request.
     */
    internal suspend fun executeHrCuffDerivativesDataAPI(
        vitalType: VitalType,
        chartMode: ChartMode,
        fromDate: String,
        toDate: String
    ) {
        Log.e(
            "executeHrCuffDerivativesDataAPI",
            "fromDate: $fromDate toDate: $toDate"
        )

        startDate = chartDateHelper.getLocalDateFromString(fromDate)
        endDate = chartDateHelper.getLocalDateFromString(toDate)

        // Maps the vital to the response fields to request; blood pressure asks for systolic and
        // diastolic in one call. The else branch is not reached from launchChartAPI, which sends
        // only these three types here.
        val vitals = when (vitalType) {
            VitalType.HR_CUFF -> {
                listOf("hr_cuff")
            }
            VitalType.WEIGHT -> {
                listOf("weight")
            }
            VitalType.BLOOD_PRESSURE -> {
                listOf("systolic", "diastolic")
            }
            else -> {
                listOf("")
            }
        }
        // Building the request and the network call both run on the IO dispatcher, off the main
        // thread.
        withContext(Dispatchers.IO) {
            val chartDerivativeRequestObj = HrCuffRequestObj(
                HcpPreferences.currentUserId,
                chartDateHelper.getStringFromLocalDate(startDate),
                chartDateHelper.getStringFromLocalDate(endDate),
                Utility.getCurrentUTCTimezoneOffset(),
                true,
                vitals
            )

            val hrCuffResponseObj =
                sapiNetworkInterface.fetchHrCuffDerivativesData(
                    chartDerivativeRequestObj
                )
            Utility.printLog("REQUEST", ":$chartDerivativeRequestObj")

            // Only a SUCCESS code updates the list, the loading state and the averages. Any other
            // code is reported through onRetrieveError.
            if (hrCuffResponseObj.code == "SUCCESS") {
                // Rows missing the date or any value the vital needs are skipped, so the chart can
                // have fewer points than rows returned.
                val chartEntries = ArrayList<ChartEntry>()
                for (chartData in hrCuffResponseObj.data) {
                    if (VitalType.HR_CUFF == vitalType) {
                        if (chartData.date != null && chartData.hr_cuff != null) {
                            chartEntries.add(
                                ChartEntry(
                                    chartData.date!!,
                                    chartData.hr_cuff!!
                                )
                            )
                        }
                    } else if (VitalType.WEIGHT == vitalType) {
                        if (chartData.date != null && chartData.weight != null) {
                            // With US units each kilogram value is converted to pounds before it
                            // is stored, so the chart and the average both use pounds, matching
                            // the lb label displayAverage picks from the same preference.
                            if (HcpPreferences.weightUnits == "US")
                                chartEntries.add(
                                    ChartEntry(
                                        chartData.date!!,
                                        ChartUtils.convertKGtoLBS(chartData.weight!!.toFloat())//converting to lbs
                                    )
                                )
                            else
                                chartEntries.add(
                                    ChartEntry(
                                        chartData.date!!,
                                        chartData.weight!!
                                    )
                                )
                        }
                    } else if (VitalType.BLOOD_PRESSURE == vitalType) {
                        // A blood pressure entry needs both readings; a row with only one of them
                        // is dropped.
                        if (chartData.date != null && chartData.diastolic != null && chartData.systolic != null) {
                            chartEntries.add(
                                ChartEntry(
                                    chartData.date!!,
                                    chartData.diastolic!!,
                                    chartData.systolic!!
                                )
                            )
                        }
                    }
                }

                // LiveData.value may only be set on the main thread, hence the switch before
                // posting results.
                withContext(Dispatchers.Main) {
                    onRetrieveFinish()
                    Utility.printLog("SUCCESS", hrCuffResponseObj.toString())
                    chartEntryList.value = chartEntries

                    //calculate average
                    if (isAverage1Enabled(vitalType)) {
                        // The average is taken from the same converted entries just posted to the
                        // chart.
                        calculateAverage(vitalType, chartEntries)
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    // A null error makes onRetrieveError post the default ApiErrorExchange message
                    // instead of parsing a throwable.
                    onRetrieveError(null)
                }
            }
        }
    }

    /**
     * launchChartAPI sends only HEART_RATE and RESPIRATION_RATE here, though the field mapping and
     * row handling also cover the cuff types. Like the cuff path, it stores the range in startDate
     * and endDate and rebuilds the request strings from them.
     */
    internal suspend fun executeFetchDailyDerivativesDataAPI(
        vitalType: VitalType,
        chartMode: ChartMode,
        fromDate: String,
        toDate: String
    ) {
        Log.e(
            "executeFetchDailyDerivativesAPI",
            "fromDate: $fromDate toDate: $toDate"
        )

        startDate = chartDateHelper.getLocalDateFromString(fromDate)
        endDate = chartDateHelper.getLocalDateFromString(toDate)

        var mode: String? = null
        var derive: Boolean? = null
        // For DAY the request asks for hourly data and leaves derive null; for WEEK or MONTH with
        // heart or respiration rate it leaves mode null and sets derive. So for the types routed
        // here exactly one of the two is sent.
        if (ChartMode.DAY == chartMode) {
            mode = "hour"
        } else if (VitalType.HEART_RATE == vitalType || VitalType.RESPIRATION_RATE == vitalType) {
            derive = true//derive from hourly data
        }

        // Heart and respiration rate each request a min and a max field, which become the two
        // values of one entry.
        val vitals = when (vitalType) {
            VitalType.HEART_RATE -> {
                listOf("hr_rest_max", "hr_rest_min")
            }
            VitalType.RESPIRATION_RATE -> {
                listOf("rr_rest_min", "rr_rest_max")
            }
            VitalType.BLOOD_PRESSURE -> {
                listOf("systolic", "diastolic")
            }
            VitalType.WEIGHT -> {
                listOf("weight")
            }
            VitalType.HR_CUFF -> {
                listOf("hr_cuff")
            }
            else -> {
                listOf("")
            }
        }
        withContext(Dispatchers.IO) {
            val chartDerivativeRequestObj = VitalChartRequestObj(
                HcpPreferences.currentUserId,
                chartDateHelper.getStringFromLocalDate(startDate),
                chartDateHelper.getStringFromLocalDate(endDate),
                mode,
                vitals,
                derive,
                Utility.getCurrentUTCTimezoneOffset()
            )

            val vitalChartResponseObj =
                sapiNetworkInterface.fetchDailyDerivativesData(
                    chartDerivativeRequestObj
                )
            Utility.printLog("REQUEST", ":$chartDerivativeRequestObj")

            // Only a SUCCESS code posts results. Any other code leaves chartEntryList as the empty
            // list set by fetchChartData and is reported through onRetrieveError.
            if (vitalChartResponseObj.code == "SUCCESS") {
                val chartEntries = ArrayList<ChartEntry>()
                for (chartData in vitalChartResponseObj.data) {
                    if (VitalType.HEART_RATE == vitalType) {
                        // Both min and max are required because calculateAverage takes the
                        // midpoint of the two and asserts both are present.
                        if (chartData.date != null && chartData.hr_rest_min != null && chartData.hr_rest_max != null) {
                            chartEntries.add(
                                ChartEntry(
                                    chartData.date!!,
                                    chartData.hr_rest_min!!,
                                    chartData.hr_rest_max!!
                                )
                            )
                        }
                    } else if (VitalType.HR_CUFF == vitalType) {
                        if (chartData.date != null && chartData.hr_cuff != null) {
                            chartEntries.add(
                                ChartEntry(
                                    chartData.date!!,
                                    chartData.hr_cuff!!
                                )
                            )
                        }
                    } else if (VitalType.RESPIRATION_RATE == vitalType) {
                        if (chartData.date != null && chartData.rr_rest_min != null && chartData.rr_rest_max != null) {
                            chartEntries.add(
                                ChartEntry(
                                    chartData.date!!,
                                    chartData.rr_rest_min!!,
                                    chartData.rr_rest_max!!
                                )
                            )
                        }
                    } else if (VitalType.BLOOD_PRESSURE == vitalType) {
                        if (chartData.date != null && chartData.diastolic != null && chartData.systolic != null) {
                            chartEntries.add(
                                ChartEntry(
                                    chartData.date!!,
                                    chartData.diastolic!!,
                                    chartData.systolic!!
                                )
                            )
                        }
                    } else if (VitalType.WEIGHT == vitalType) {
                        if (chartData.date != null && chartData.weight != null) {
                            if (HcpPreferences.weightUnits == "US")
                                chartEntries.add(
                                    ChartEntry(
                                        chartData.date!!,
                                        ChartUtils.convertKGtoLBS(chartData.weight!!.toFloat())//converting to lbs
                                    )
                                )
                            else
                                chartEntries.add(
                                    ChartEntry(
                                        chartData.date!!,
                                        chartData.weight!!
                                    )
                                )
                        }
                    }
                }

                withContext(Dispatchers.Main) {
                    onRetrieveFinish()
                    Utility.printLog("SUCCESS", vitalChartResponseObj.toString())
                    chartEntryList.value = chartEntries

                    //calculate average
                    if (isAverage1Enabled(vitalType)) {
                        calculateAverage(vitalType, chartEntries)
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    onRetrieveError(null)
                }
            }

        }

    }

    /**
     * Used for every vital type not sent to the other two paths. Unlike them, it passes fromDate
     * and toDate straight into the request and does not touch startDate or endDate. The timezone
     * comes from the device's current offset, e.g. an offset of +05:30 gives UTC+05:30.
     */
    internal suspend fun executeFetchLabReportDataAPI(
        vitalType: VitalType,
        chartMode: ChartMode,
        fromDate: String,
        toDate: String
    ) {
        Log.e(
            "executeLabReportAPI",
            "fromDate: $fromDate toDate: $toDate"
        )

        // DAY mode is only logged; the request still goes out with fromDate equal to toDate, as
        // set by fetchChartData.
        if (ChartMode.DAY == chartMode) {
            Log.e(TAG, "Unsupported ChartMode")
        }

        // Each lab type requests a single serum field; any other type sends a list holding one
        // empty string.
        val reports = when (vitalType) {
            VitalType.SODIUM -> {
                listOf("serum_sodium")
            }
            VitalType.POTASSIUM -> {
                listOf("serum_potassium")
            }
            VitalType.CHLORIDE -> {
                listOf("serum_chloride")
            }
            VitalType.BICARB -> {
                listOf("serum_bicarb")
            }
            VitalType.BUN -> {
                listOf("serum_bun")
            }
            VitalType.CREATININE -> {
                listOf("serum_creatinine")
            }
            VitalType.GLUCOSE -> {
                listOf("serum_glucose")
            }
            else -> {
                listOf("")
            }
        }

        withContext(Dispatchers.IO) {
            val labReportRequestObj = LabReportRequestObj(
                HcpPreferences.currentUserId,
                "UTC" + ZonedDateTime.now().offset.toString(),
                fromDate,
                toDate,
                reports
            )

            val labReportResponseObj =
                sapiNetworkInterface.fetchLabReportData(labReportRequestObj)

            // Only SUCCESS posts entries; any other code goes to onRetrieveError with no
            // throwable.
            if (labReportResponseObj.code == "SUCCESS") {
                val chartEntries = ArrayList<ChartEntry>()
                for (chartData in labReportResponseObj.data) {

                    // Each row contributes at most one entry, taken from the field that matches
                    // the selected type.
                    when (vitalType) {
                        VitalType.SODIUM -> {
                            if (chartData.date != null && chartData.serum_sodium != null) {
                                chartEntries.add(
                                    ChartEntry(
                                        chartData.date!!,
                                        chartData.serum_sodium!!
                                    )
                                )
                            }
                        }
                        VitalType.POTASSIUM -> {
                            if (chartData.date != null && chartData.serum_potassium != null) {
                                chartEntries.add(
                                    ChartEntry(
                                        chartData.date!!,
                                        chartData.serum_potassium!!
                                    )
                                )
                            }
                        }
                        VitalType.CHLORIDE -> {
                            if (chartData.date != null && chartData.serum_chloride != null) {
                                chartEntries.add(
                                    ChartEntry(
                                        chartData.date!!,
                                        chartData.serum_chloride!!
                                    )
                                )
                            }
                        }
                        VitalType.BICARB -> {
                            if (chartData.date != null && chartData.serum_bicarb != null) {
                                chartEntries.add(
                                    ChartEntry(
                                        chartData.date!!,
                                        chartData.serum_bicarb!!
                                    )
                                )
                            }
                        }
                        VitalType.BUN -> {
                            if (chartData.date != null && chartData.serum_bun != null) {
                                chartEntries.add(
                                    ChartEntry(
                                        chartData.date!!,
                                        chartData.serum_bun!!
                                    )
                                )
                            }
                        }
                        VitalType.CREATININE -> {
                            if (chartData.date != null && chartData.serum_creatinine != null) {
                                chartEntries.add(
                                    ChartEntry(
                                        chartData.date!!,
                                        chartData.serum_creatinine!!
                                    )
                                )
                            }
                        }
                        VitalType.GLUCOSE -> {
                            if (chartData.date != null && chartData.serum_glucose != null) {
                                chartEntries.add(
                                    ChartEntry(
                                        chartData.date!!,
                                        chartData.serum_glucose!!
                                    )
                                )
                            }
                        }
                        else -> {
                            // Reached once per returned row for any type outside the list above,
                            // and adds no entry.
                            Log.e(TAG, "Unsupported Vital Type")
                        }
                    }

                }

                withContext(Dispatchers.Main) {
                    // isAverage1Enabled returns false for every lab type, so the average block
                    // below does not run on this path and the average text is left as it was.
                    onRetrieveFinish()
                    Utility.printLog("SUCCESS", labReportResponseObj.toString())
                    chartEntryList.value = chartEntries

                    //calculate average
                    if (isAverage1Enabled(vitalType)) {
                        calculateAverage(vitalType, chartEntries)
                    }

                }
            } else {
                withContext(Dispatchers.Main) {
                    onRetrieveError(null)
                }
            }

        }

    }

    /**
     * Called from inside each launched coroutine, which starts on the main thread, so setting the
     * value directly is allowed.
     */
    private fun onRetrieveStart() {
        loadingVisibility.value = View.VISIBLE
    }

    /**
     * Also called first by onRetrieveError, so the loader is hidden after both success and
     * failure.
     */
    internal fun onRetrieveFinish() {
        loadingVisibility.value = View.GONE
    }

    /**
     * Called with a throwable from the catch blocks in launchChartAPI, or with null for a
     * non-SUCCESS code. Both callers run it on the main thread, which it needs because it sets
     * LiveData values.
     */
    private fun onRetrieveError(error: Throwable?) {
        onRetrieveFinish()
        // Averages are reset to the no-data text so a failed range does not keep the previous
        // range's figures.
        if (isAverage1Enabled(vitalType)) {
            calculateAverage(vitalType, ArrayList())
        }
        if (error != null) {
            val apiErrorExchange = ApiErrorExchange()
            val err = apiErrorExchange.parseError(error)
            // Auth-related codes post to their own LiveData and return early, so no errorMessage
            // is posted for them; UNAUTHORIZED posts the localized string instead of the server
            // text.
            when (err.code) {
                "UNAUTHORIZED" -> {
                    errorMessage.value =
                        HcpApp.applicationContext().resources.getString(R.string.unauthorized)
                    return
                }
                "E_TOKEN_EXPIRED" -> {
                    tokenExpired.value = true
                    return
                }
                "E_USER_DEACTIVATED" -> {
                    onForcedLogOut.value = true
                    return
                }
                "E_USER_INACTIVE" -> {
                    onForcedLogOut.value = true
                    return
                }
            }
            // Any other parsed code, including an unrecognized one, shows the parsed error's
            // message.
            errorMessage.value = err.message
        } else {
            // A new ApiErrorExchange supplies its default message for this case.
            errorMessage.value = ApiErrorExchange().message
            Utility.printLog("FETCH_CHART_DATA_RES-ERROR", error.toString())
        }
    }

    /**
     * Computes up to two averages as strings and hands them to displayAverage; an empty list
     * leaves both null, which shows as no data. Heart and respiration rate average the midpoint of
     * each entry, e.g. entries (60, 80) and (70, 90) have midpoints 70 and 80, averaging 75. Blood
     * pressure averages max into value1 and min into value2; other types average value.
     */
    internal fun calculateAverage(vitalType: VitalType, chartEntries: ArrayList<ChartEntry>) {
        var averageValue1: String? = null
        var averageValue2: String? = null

        if (chartEntries.isNotEmpty()) {
            if (VitalType.HEART_RATE == vitalType || VitalType.RESPIRATION_RATE == vitalType) {
                var sumValue1 = 0F
                for (entry in chartEntries) {
                    // min and max are asserted non-null; the heart and respiration fetch paths
                    // only build entries with both set.
                    sumValue1 += entry.min!! + (entry.max!! - entry.min!!) / 2//find mid
                }
                sumValue1 /= chartEntries.size
                // roundToInt rounds halves up, so an average of 72.5 shows as 73.
                averageValue1 = sumValue1.roundToInt().toString()

            } else if (VitalType.BLOOD_PRESSURE == vitalType) {

                var sumValue1 = 0F
                var sumValue2 = 0F
                for (entry in chartEntries) {
                    if (entry.max != null) {
                        sumValue1 += entry.max!!
                    }
                    if (entry.min != null) {
                        sumValue2 += entry.min!!
                    }
                }
                // The divisor is the full entry count even if an entry lacks max or min, e.g.
                // maxima 120 and 130 give 250 / 2 = 125.
                sumValue1 /= chartEntries.size
                averageValue1 = sumValue1.roundToInt().toString()
                sumValue2 /= chartEntries.size
                averageValue2 = sumValue2.roundToInt().toString()

            } else {
                //check for weight -> 1 decimal only
                var sumValue1 = 0F
                for (entry in chartEntries) {
                    if (entry.value != null) {
                        sumValue1 += entry.value!!
                    }
                }
                sumValue1 /= chartEntries.size
                // Weight keeps one decimal through formatDecimal; every other type in this branch
                // is rounded to a whole number.
                averageValue1 = if(VitalType.WEIGHT == vitalType) {
                    sumValue1.formatDecimal(1).toString()
                } else
                    sumValue1.roundToInt().toString()
            }
        }

        // Called even for an empty list so the text switches to no data.
        displayAverage(averageValue1, averageValue2)
    }

    /**
     * Builds the label from the vitalType field, not from a parameter, so vitalType must match the
     * values passed. A null value1 shows no data for every type, and a type outside the cases
     * below leaves averageText1 empty.
     */
    fun displayAverage(value1: String?, value2: String?) {
        var text1: String? = ""
        var text2: String? = null
        if (value1 == null) {
            text1 = "No data available"
        } else {
            when (vitalType) {
                VitalType.HEART_RATE -> {
                    text1 = "Average Heartbeat rate = $value1"
                    text1 += " bpm"
                }

                VitalType.HR_CUFF -> {
                    text1 = "Average Heartbeat rate = $value1"
                    text1 += " bpm"
                }

                VitalType.RESPIRATION_RATE -> {
                    text1 = "Average Respiration rate = $value1"
                    text1 += " brpm"
                }

                VitalType.BLOOD_PRESSURE -> {
                    text1 = "Average Systolic = $value1"
                    text1 += " mmHg"
                }

                VitalType.WEIGHT -> {
                    // Uses the same weightUnits check as the conversion in the fetch paths, so the
                    // unit shown matches the stored values.
                    if (HcpPreferences.weightUnits == "US")
                        text1 = "Average Weight = $value1 lb"
                    else
                        text1 = "Average Weight = $value1 kg"
                }

                VitalType.SODIUM -> {
                    text1 = "Average Sodium = $value1"
                    text1 += " mEq/L"
                }

                VitalType.POTASSIUM -> {
                    text1 = "Average Potassium = $value1"
                    text1 += " mEq/L"
                }

                VitalType.CHLORIDE -> {
                    text1 = "Average Chloride = $value1"
                    text1 += " mEq/L"
                }

                VitalType.BICARB -> {
                    text1 = "Average Bicarb = $value1"
                    text1 += " mEq/L"
                }

                VitalType.BUN -> {
                    text1 = "Average BUN = $value1"
                    text1 += " mg/dL"
                }

                VitalType.CREATININE -> {
                    text1 = "Average Creatinine = $value1"
                    text1 += " mg/dL"
                }

                VitalType.GLUCOSE -> {
                    text1 = "Average Glucose = $value1"
                    text1 += " mg/dL"
                }

            }
        }
        averageText1.value = text1

        // Only blood pressure gets a second line; every other case posts null, clearing any
        // earlier diastolic text.
        if (value2 != null) {
            if (vitalType == VitalType.BLOOD_PRESSURE) {
                text2 = "Average Diastolic = $value2"
                text2 += " mmHg"
            }
        }
        averageText2.value = text2
    }

    /**
     * Decides whether an average is computed after a successful fetch or reset after an error;
     * every lab type returns false.
     */
    fun isAverage1Enabled(vitalType: VitalType): Boolean {
        return when (vitalType) {
            VitalType.HEART_RATE -> {
                true
            }

            VitalType.RESPIRATION_RATE -> {
                true
            }

            VitalType.WEIGHT -> {
                true
            }

            VitalType.BLOOD_PRESSURE -> {
                true
            }

            VitalType.HR_CUFF -> {
                true
            }
            else -> false
        }
    }

    /**
     * True only for blood pressure, the one type for which displayAverage sets averageText2.
     */
    fun isAverage2Enabled(vitalType: VitalType): Boolean {
        return when (vitalType) {
            VitalType.BLOOD_PRESSURE -> {
                true
            }

            else -> false
        }
    }

    companion object {
        /**
         * Log tag for messages that do not use a method-named tag.
         */
        const val TAG = "VitalChartViewModel"
    }
}

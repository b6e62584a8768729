/*
 * Steps an injected date helper forward or back and rebuilds a daily-checks plot URL for the
 * current user from the helper's first and last dates of the month. Each navigation call moves the
 * helper first and then regenerates, so the URL, the title text and the next flag all follow the
 * new position. The helper must be injected before any method runs.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.dailychecks

import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import androidx.lifecycle.MutableLiveData

import com.solvedex.hcprpm.base.BaseViewModel
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.ui.customui.chart.helper.ChartMode
import com.solvedex.hcprpm.ui.customui.chart.helper.IChartDateHelper

import javax.inject.Inject

import org.threeten.bp.LocalDate

class DailyChecksViewModel : BaseViewModel() {
    val dailyChecksURL = MutableLiveData<String>()

    val errorMessage = MutableLiveData<String>()

    var isNextDisable = MutableLiveData<Boolean>()

    val dateText = MutableLiveData<String>()

    @Inject
    lateinit var chartDateHelper: IChartDateHelper

    /**
     * Moves the helper before regenerating; swapping these two calls would build the URL from the
     * previous period.
     */
    fun fetchNextChartData(chartMode: ChartMode) {
        chartDateHelper.incrementDate(chartMode)
        generateDailyChecksURL(chartMode)
    }

    fun fetchPreviousChartData(chartMode: ChartMode) {
        chartDateHelper.decrementDate(chartMode)
        generateDailyChecksURL(chartMode)
    }

    var startDate: LocalDate = LocalDate.now().withDayOfMonth(1)
    fun generateDailyChecksURL(chartMode: ChartMode) {
        val firstDateOfMonth = chartDateHelper.getFirstDateOfMonth()
        startDate = chartDateHelper.getLocalDateFromString(firstDateOfMonth)
        val lastDateOfMonth = chartDateHelper.getLastDateOfMonth()
        // Next is disabled whenever isFutureDateValid returns false for the month's start and end
        // dates.
        isNextDisable.value = !chartDateHelper.isFutureDateValid(startDate, chartDateHelper.getLocalDateFromString(lastDateOfMonth))
        dateText.value = chartDateHelper.getDateTitle(chartMode)
        dailyChecksURL.value = HcpApp.applicationContext().getString(R.string.server_url) + "v2/patients/" +
                HcpPreferences.currentUserId + "/dailyChecks/plot?from_date=$firstDateOfMonth&to_date=$lastDateOfMonth"
    }
}

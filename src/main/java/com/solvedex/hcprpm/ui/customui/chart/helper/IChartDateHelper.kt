/*
 * Contract for a chart's date cursor: callers step or set the date, then read titles and range
 * bounds as strings. It also converts between strings and LocalDate. ChartDateHelper implements it
 * over a shared Calendar.
 */
package com.solvedex.hcprpm.ui.customui.chart.helper

import java.text.ParseException

import org.threeten.bp.LocalDate

interface IChartDateHelper {

    fun incrementDate(chartMode: ChartMode)

    fun decrementDate(chartMode: ChartMode)

    fun getDateTitle(chartMode: ChartMode): String

    fun getCurrentDate(): String

    fun getFirstDateOfWeek(): String

    fun getLastDateOfWeek(): String

    fun getFirstDateOfMonth(): String

    fun getLastDateOfMonth(): String

    fun isFutureDateValid(startDate: LocalDate, endDate: LocalDate): Boolean

    @Throws(ParseException::class)
    fun getMonthFromDateString(date: String): String

    fun getLocalDateFromString(date: String): LocalDate

    fun getStringFromLocalDate(date: LocalDate): String

    fun setFirstDateOfMonth()

    fun setFirstDateOfWeek()

    fun setDate(date: LocalDate)

}

/*
 * Holds a movable date cursor in the injected Calendar and turns it into chart titles and
 * yyyy-MM-dd range bounds. The step, set-first and setDate methods mutate that shared calendar, so
 * each getter reflects the calls made before it. The getters work through getFormattedDate, which
 * adjusts and formats a copy and leaves the cursor where it is. Conversions between strings and
 * LocalDate, and the start and end check against today, do not use the cursor.
 */
package com.solvedex.hcprpm.ui.customui.chart.helper

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

/**
 * The caller's Calendar object is mutated in place, so the caller sees every step taken here.
 */
class ChartDateHelper(
    private val currentCalendar: Calendar
) : IChartDateHelper {

    companion object {
        private const val DAYS_IN_A_WEEK_EXCLUDING_CURRENT_DAY = 6
        private const val DATE_FORMAT_DD_MMM = "dd MMM yyyy"
        private const val DATE_FORMAT_DD_MMM_YYYY = "dd MMM yyyy"
        private const val DATE_FORMAT_MMMM_YYYY = "MMMM yyyy"
        private const val DATE_FORMAT_MMM = "MMM"
        private const val DATE_FORMAT_MMM_DD_YYYY = "dd MMM yyyy"
        private const val DATE_FORMAT_DD = "dd"
        private const val DATE_FORMAT_YYYY_MM_DD = "yyyy-MM-dd"
    }

    override fun incrementDate(chartMode: ChartMode) {
        addToDate(chartMode, 1)
    }

    override fun decrementDate(chartMode: ChartMode) {
        addToDate(chartMode, -1)
    }

    /**
     * DAY and MONTH format the cursor directly; WEEK joins the week's first and last day, both as
     * dd MMM yyyy.
     */
    override fun getDateTitle(chartMode: ChartMode): String {
        return when (chartMode) {
            ChartMode.DAY -> SimpleDateFormat(DATE_FORMAT_DD_MMM).format(currentCalendar.time)
            ChartMode.WEEK -> {
                var showFirstDate = false
                // The copy moves to the week's first day and then six days on, so a week starting
                // on Sunday ends on Saturday.
                val lastDay = getFormattedDate(DATE_FORMAT_DD_MMM_YYYY) {
                    it.set(Calendar.DAY_OF_WEEK, it.firstDayOfWeek)
                    val daysLeft = it.getActualMaximum(Calendar.DAY_OF_MONTH) - it[Calendar.DAY_OF_MONTH]
                    showFirstDate = daysLeft <= DAYS_IN_A_WEEK_EXCLUDING_CURRENT_DAY
                    it.add(Calendar.DATE, DAYS_IN_A_WEEK_EXCLUDING_CURRENT_DAY)
                }
                "${getFirstDayOrDate(true)} - $lastDay"
            }
            ChartMode.MONTH -> SimpleDateFormat(DATE_FORMAT_MMMM_YYYY).format(currentCalendar.time)
        }
    }

    /**
     * A false argument would print only the two-digit day.
     */
    private fun getFirstDayOrDate(showFirstDate: Boolean): String {
        return getFormattedDate(if (showFirstDate) DATE_FORMAT_DD_MMM_YYYY else DATE_FORMAT_DD) {
            it.set(
                Calendar.DAY_OF_WEEK,
                it.firstDayOfWeek
            )
        }
    }

    override fun getCurrentDate(): String {
        return SimpleDateFormat(DATE_FORMAT_YYYY_MM_DD).format(currentCalendar.time)
    }

    override fun getFirstDateOfWeek(): String {
        return getFormattedDate(DATE_FORMAT_YYYY_MM_DD) {
            it.set(Calendar.DAY_OF_WEEK, it.firstDayOfWeek)
        }
    }

    /**
     * Calendar.add carries into the next month or year when the week crosses one.
     */
    override fun getLastDateOfWeek(): String {
        return getFormattedDate(DATE_FORMAT_YYYY_MM_DD) {
            it.set(Calendar.DAY_OF_WEEK, it.firstDayOfWeek)
            it.add(Calendar.DATE, 6)
        }
    }

    /**
     * The minimum is read from the cursor, which shares the copy's month, so the copy lands on day
     * 1 of that month.
     */
    override fun getFirstDateOfMonth(): String {
        return getFormattedDate(DATE_FORMAT_YYYY_MM_DD) {
            it[Calendar.DAY_OF_MONTH] =
                currentCalendar.getActualMinimum(Calendar.DAY_OF_MONTH)
        }
    }

    /**
     * For February this gives the 28th or 29th, depending on the cursor's year.
     */
    override fun getLastDateOfMonth(): String {
        return getFormattedDate(DATE_FORMAT_YYYY_MM_DD) {
            it[Calendar.DAY_OF_MONTH] =
                currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        }
    }

    /**
     * Calendar.add rolls larger fields, so a MONTH step from the 31st lands on the last day of a
     * shorter month.
     */
    private fun addToDate(chartMode: ChartMode, value: Int) {
        when (chartMode) {
            ChartMode.DAY -> currentCalendar.add(Calendar.DAY_OF_YEAR, value)
            ChartMode.WEEK -> currentCalendar.add(Calendar.WEEK_OF_YEAR, value)
            ChartMode.MONTH -> currentCalendar.add(Calendar.MONTH, value)
        }
    }

    /**
     * With today as epoch day T, a start of T-3 and an end of T+2 give false. A start of T-10 and
     * an end of T-1 give true. An end equal to T gives false.
     */
    override fun isFutureDateValid(startDate: LocalDate, endDate: LocalDate): Boolean {
        val todayDate = LocalDate.now().toEpochDay()
        val becomesFutureDate = startDate.toEpochDay() < todayDate && endDate.toEpochDay() > todayDate
        val isEndDateFuture = endDate.toEpochDay() < todayDate
        return if (becomesFutureDate) {
            false
        } else isEndDateFuture
    }

    // Formats a copy of the current calendar after the callback has adjusted it.
    private fun getFormattedDate(format: String, callback: (Calendar) -> Unit): String {
        val weekFormatter = SimpleDateFormat(format)
        // The copy gets the default time zone and locale, so its firstDayOfWeek comes from the
        // default locale, not from currentCalendar.
        val tempCalendar = Calendar.getInstance()
        tempCalendar.time = currentCalendar.time
        callback.invoke(tempCalendar)
        return weekFormatter.format(tempCalendar.time)
    }

    /**
     * The month name is abbreviated in the default locale, for example Mar for a March date in
     * English.
     */
    @Throws(ParseException::class)
    override fun getMonthFromDateString(date: String): String {
        val formatSource = SimpleDateFormat(DATE_FORMAT_YYYY_MM_DD)
        val sourceDate = formatSource.parse(date)
        val formatMonth = SimpleDateFormat(DATE_FORMAT_MMM)
        return formatMonth.format(sourceDate)
    }

    /**
     * Text that does not match the pattern throws DateTimeParseException.
     */
    override fun getLocalDateFromString(date: String): LocalDate {
        val formatter: DateTimeFormatter =
            DateTimeFormatter.ofPattern(DATE_FORMAT_YYYY_MM_DD)
        return LocalDate.parse(date, formatter)
    }

    /**
     * Writes day, month and year with no separators, unlike the yyyy-MM-dd strings used elsewhere.
     */
    override fun getStringFromLocalDate(date: LocalDate): String {
        val formattedDate = DateTimeFormatter.ofPattern("ddMMyyyy")
        return date.format(formattedDate)
    }

    /**
     * Unlike getFirstDateOfMonth, this moves the cursor, so later steps start from day 1.
     */
    override fun setFirstDateOfMonth() {
        currentCalendar.set(
            Calendar.DAY_OF_MONTH,
            currentCalendar.getActualMinimum(
                Calendar.DAY_OF_MONTH
            )
        )
    }

    /**
     * Uses the injected calendar's firstDayOfWeek, which may differ from the one the getters use.
     */
    override fun setFirstDateOfWeek() {
        currentCalendar.set(
            Calendar.DAY_OF_WEEK,
            currentCalendar.firstDayOfWeek
        )
    }

    /**
     * Calendar months are zero-based, hence the minus one; the cursor's time of day is left
     * unchanged.
     */
    override fun setDate(date: LocalDate) {
        currentCalendar.set(
            date.year,
            date.month.value - 1,
            date.dayOfMonth
        )
    }

}

/*
 * Keeps a week index into a range of weeks starting at firstMonday and rebuilds every cell on each
 * change. showWeek removes all children, then adds an arrow, seven day cells and another arrow,
 * all equally weighted. A day tap or a page change re-renders first and then notifies the matching
 * listener. setLimits belongs before scrollToWeek: until then weekCount is 1, which clamps every
 * index to 0.
 */
package com.solvedex.hcprpm.utils

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.solvedex.hcprpm.R
import org.threeten.bp.LocalDate
import org.threeten.bp.format.TextStyle
import org.threeten.bp.temporal.ChronoUnit
import java.util.Locale

/**
 * One week of days (Monday first) between a previous and a next arrow. A tap on a day selects it;
 * the arrows move a week within the limits.
 */
class WeekDatePicker(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    interface OnDateSelected {
        fun onDateSelected(date: LocalDate)
    }

    interface OnWeekChanged {
        fun onItemSelected(date: LocalDate?)
    }

    private var firstMonday = LocalDate.now()
    private var weekCount = 1
    private var week = 0
    private var selected = LocalDate.now()
    private var dateListener: OnDateSelected? = null
    private var weekListener: OnWeekChanged? = null

    fun setLimits(start: LocalDate, end: LocalDate) {
        // dayOfWeek.value is 1 for Monday and 7 for Sunday, so a Wednesday start steps back 2
        // days.
        firstMonday = start.minusDays(start.dayOfWeek.value - 1L)
        // Counts partial weeks as whole ones: from a Monday the 1st to Sunday the 14th is 13 days,
        // and 13/7+1 gives 2 weeks.
        weekCount = (ChronoUnit.DAYS.between(firstMonday, end) / 7 + 1).toInt()
        showWeek()
    }

    fun scrollToWeek(index: Int) {
        // Out-of-range indexes are clamped, so -1 becomes 0. The listener still gets that week's
        // Monday even when the week did not change.
        week = index.coerceIn(0, weekCount - 1)
        showWeek()
        weekListener?.onItemSelected(firstMonday.plusWeeks(week.toLong()))
    }

    fun setOnDateSelectedListener(listener: OnDateSelected) {
        dateListener = listener
    }

    fun setOnWeekChangedListener(listener: OnWeekChanged) {
        weekListener = listener
    }

    private fun showWeek() {
        removeAllViews()
        // On the first week the arrow stays clickable but does nothing.
        addCell("<", false) { if (week > 0) scrollToWeek(week - 1) }
        for (i in 0L..6L) {
            // Dates are recomputed from firstMonday on each render, so the highlight appears in
            // whichever week contains selected.
            val day = firstMonday.plusWeeks(week.toLong()).plusDays(i)
            // Day names use Locale.US whatever the device locale, giving text such as "Mon\n7".
            addCell(day.dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.US) + "\n" + day.dayOfMonth, day == selected) {
                selected = day
                showWeek()
                dateListener?.onDateSelected(day)
            }
        }
        addCell(">", false) { if (week < weekCount - 1) scrollToWeek(week + 1) }
    }

    private fun addCell(text: String, isSelected: Boolean, onClick: () -> Unit) {
        val cell = TextView(context)
        cell.text = text
        cell.gravity = Gravity.CENTER
        // Padding is given in raw pixels, not dp.
        cell.setPadding(0, 16, 0, 16)
        if (isSelected) {
            cell.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
            cell.setTextColor(Color.WHITE)
        }
        cell.setOnClickListener { onClick() }
        addView(cell, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }
}

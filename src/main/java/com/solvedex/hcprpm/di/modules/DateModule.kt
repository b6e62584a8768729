/*
 * Dagger module giving each IChartDateHelper request a new ChartDateHelper over a fresh Calendar
 * set to the current time; neither binding is scoped.
 */
package com.solvedex.hcprpm.di.modules

import com.solvedex.hcprpm.ui.customui.chart.helper.ChartDateHelper
import com.solvedex.hcprpm.ui.customui.chart.helper.IChartDateHelper
import dagger.Module
import dagger.Provides
import java.util.Calendar

@Module
@Suppress("unused")
class DateModule {
    @Provides
    fun provideDateHelper(calendar: Calendar): IChartDateHelper {
        return ChartDateHelper(calendar)
    }

    @Provides
    fun provideCalendar(): Calendar {
        return Calendar.getInstance()
    }
}

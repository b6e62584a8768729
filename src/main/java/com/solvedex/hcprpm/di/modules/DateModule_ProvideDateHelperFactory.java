/*
 * Builds an IChartDateHelper for Dagger by first pulling a Calendar from the held provider and
 * then passing it to DateModule.provideDateHelper. The calendar is fetched again on every get
 * call, so whether helpers share one Calendar depends on how that provider is bound.
 */
package com.solvedex.hcprpm.di.modules;

import com.solvedex.hcprpm.ui.customui.chart.helper.IChartDateHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Calendar;

import javax.inject.Provider;

public final class DateModule_ProvideDateHelperFactory implements Factory<IChartDateHelper> {
    private final DateModule module;
    private final Provider<Calendar> calendarProvider;

    public DateModule_ProvideDateHelperFactory(DateModule module, Provider<Calendar> calendarProvider) {
        this.module = module;
        this.calendarProvider = calendarProvider;
    }

    @Override
    public IChartDateHelper get() {
        // The provider is resolved only here, at lookup time, and never in the constructor or in
        // create.
        return provideDateHelper(module, calendarProvider.get());
    }

    public static DateModule_ProvideDateHelperFactory create(DateModule module, Provider<Calendar> calendarProvider) {
        return new DateModule_ProvideDateHelperFactory(module, calendarProvider);
    }

    public static IChartDateHelper provideDateHelper(DateModule instance, Calendar calendar) {
        return Preconditions.checkNotNull(instance.provideDateHelper(calendar), "Cannot return null from a non-@Nullable @Provides method");
    }
}

/*
 * Supplies a Calendar to Dagger by calling DateModule.provideCalendar on each get call, with no
 * caching in this factory, and throws a NullPointerException if the module returns null.
 */
package com.solvedex.hcprpm.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Calendar;

public final class DateModule_ProvideCalendarFactory implements Factory<Calendar> {
    private final DateModule module;

    public DateModule_ProvideCalendarFactory(DateModule module) {
        this.module = module;
    }

    @Override
    public Calendar get() {
        return provideCalendar(module);
    }

    public static DateModule_ProvideCalendarFactory create(DateModule module) {
        return new DateModule_ProvideCalendarFactory(module);
    }

    public static Calendar provideCalendar(DateModule instance) {
        // A null from the module stops here with the message shown rather than being handed to the
        // caller.
        return Preconditions.checkNotNull(instance.provideCalendar(), "Cannot return null from a non-@Nullable @Provides method");
    }
}

/*
 * Supplies a DailyChecksViewModel with its chart date helper once the object exists, as a Dagger
 * MembersInjector. One Provider is stored at construction, and each injectMembers call reads it
 * and writes the result through a static setter that can also be called directly.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.dailychecks;

import com.solvedex.hcprpm.ui.customui.chart.helper.IChartDateHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DailyChecksViewModel_MembersInjector implements MembersInjector<DailyChecksViewModel> {
  private final Provider<IChartDateHelper> chartDateHelperProvider;

  public DailyChecksViewModel_MembersInjector(Provider<IChartDateHelper> chartDateHelperProvider) {
    this.chartDateHelperProvider = chartDateHelperProvider;
  }

  public static MembersInjector<DailyChecksViewModel> create(
      Provider<IChartDateHelper> chartDateHelperProvider) {
    return new DailyChecksViewModel_MembersInjector(chartDateHelperProvider);
  }

  @Override
  public void injectMembers(DailyChecksViewModel instance) {
    injectChartDateHelper(instance, chartDateHelperProvider.get());
  }

  /**
   * This writes the field directly, so it must not be private, and a null argument is kept as-is.
   */
  public static void injectChartDateHelper(DailyChecksViewModel instance,
      IChartDateHelper chartDateHelper) {
    instance.chartDateHelper = chartDateHelper;
  }
}

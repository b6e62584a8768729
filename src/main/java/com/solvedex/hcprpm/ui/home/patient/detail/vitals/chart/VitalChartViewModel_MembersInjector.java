/*
 * Dagger members injector for VitalChartViewModel, which needs two dependencies: an
 * SAPINetworkInterface and an IChartDateHelper. Each comes from its own provider, stored when the
 * injector is built. injectMembers resolves both providers and assigns each value through its own
 * static setter.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.vitals.chart;

import com.solvedex.hcprpm.network.SAPINetworkInterface;
import com.solvedex.hcprpm.ui.customui.chart.helper.IChartDateHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VitalChartViewModel_MembersInjector implements MembersInjector<VitalChartViewModel> {
  /**
   * Kept separate from chartDateHelperProvider so that each dependency can be resolved, or
   * replaced in a test, on its own.
   */
  private final Provider<SAPINetworkInterface> sapiNetworkInterfaceProvider;

  private final Provider<IChartDateHelper> chartDateHelperProvider;

  public VitalChartViewModel_MembersInjector(
      Provider<SAPINetworkInterface> sapiNetworkInterfaceProvider,
      Provider<IChartDateHelper> chartDateHelperProvider) {
    this.sapiNetworkInterfaceProvider = sapiNetworkInterfaceProvider;
    this.chartDateHelperProvider = chartDateHelperProvider;
  }

  public static MembersInjector<VitalChartViewModel> create(
      Provider<SAPINetworkInterface> sapiNetworkInterfaceProvider,
      Provider<IChartDateHelper> chartDateHelperProvider) {
    return new VitalChartViewModel_MembersInjector(sapiNetworkInterfaceProvider, chartDateHelperProvider);
  }

  @Override
  public void injectMembers(VitalChartViewModel instance) {
    // The two get() calls run one after the other, network first. If the first provider throws,
    // chartDateHelper is never set.
    injectSapiNetworkInterface(instance, sapiNetworkInterfaceProvider.get());
    injectChartDateHelper(instance, chartDateHelperProvider.get());
  }

  public static void injectSapiNetworkInterface(VitalChartViewModel instance,
      SAPINetworkInterface sapiNetworkInterface) {
    // Each setter writes one package-visible field and ignores the other, so either one can be
    // called alone.
    instance.sapiNetworkInterface = sapiNetworkInterface;
  }

  public static void injectChartDateHelper(VitalChartViewModel instance,
      IChartDateHelper chartDateHelper) {
    instance.chartDateHelper = chartDateHelper;
  }
}

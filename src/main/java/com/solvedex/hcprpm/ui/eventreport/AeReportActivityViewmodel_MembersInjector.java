/*
 * Dagger members injector for AeReportActivityViewmodel: injectMembers takes a NetworkInterface
 * from the provider and writes it straight into the view model's networkInterface field, which
 * therefore must be visible from this package.
 */
package com.solvedex.hcprpm.ui.eventreport;

import com.solvedex.hcprpm.network.NetworkInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AeReportActivityViewmodel_MembersInjector implements MembersInjector<AeReportActivityViewmodel> {
  private final Provider<NetworkInterface> networkInterfaceProvider;

  public AeReportActivityViewmodel_MembersInjector(
      Provider<NetworkInterface> networkInterfaceProvider) {
    this.networkInterfaceProvider = networkInterfaceProvider;
  }

  public static MembersInjector<AeReportActivityViewmodel> create(
      Provider<NetworkInterface> networkInterfaceProvider) {
    return new AeReportActivityViewmodel_MembersInjector(networkInterfaceProvider);
  }

  @Override
  public void injectMembers(AeReportActivityViewmodel instance) {
    // provider.get() is called on every injection, so whether instances are shared depends on how
    // the provider is bound.
    injectNetworkInterface(instance, networkInterfaceProvider.get());
  }

  public static void injectNetworkInterface(AeReportActivityViewmodel instance,
      NetworkInterface networkInterface) {
    instance.networkInterface = networkInterface;
  }
}

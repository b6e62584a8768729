/*
 * Sets the network service on an AeReportViewModel after construction, through Dagger's
 * MembersInjector contract. The single stored Provider is read inside injectMembers and the value
 * is written by the static helper, which callers holding a ready instance may also use.
 */
package com.solvedex.hcprpm.ui.home.aereport;

import com.solvedex.hcprpm.network.NetworkInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AeReportViewModel_MembersInjector implements MembersInjector<AeReportViewModel> {
  private final Provider<NetworkInterface> networkInterfaceProvider;

  public AeReportViewModel_MembersInjector(Provider<NetworkInterface> networkInterfaceProvider) {
    this.networkInterfaceProvider = networkInterfaceProvider;
  }

  public static MembersInjector<AeReportViewModel> create(
      Provider<NetworkInterface> networkInterfaceProvider) {
    return new AeReportViewModel_MembersInjector(networkInterfaceProvider);
  }

  /**
   * The provider is queried at injection time, not when this injector is built, so its value can
   * differ between calls.
   */
  @Override
  public void injectMembers(AeReportViewModel instance) {
    injectNetworkInterface(instance, networkInterfaceProvider.get());
  }

  public static void injectNetworkInterface(AeReportViewModel instance,
      NetworkInterface networkInterface) {
    instance.networkInterface = networkInterface;
  }
}

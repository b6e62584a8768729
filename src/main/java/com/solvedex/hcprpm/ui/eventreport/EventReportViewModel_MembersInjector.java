/*
 * Dagger members injector for EventReportViewModel: injectMembers takes a NetworkInterface from
 * the provider and assigns it directly to the view model's networkInterface field, which therefore
 * must be visible from this package.
 */
package com.solvedex.hcprpm.ui.eventreport;

import com.solvedex.hcprpm.network.NetworkInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventReportViewModel_MembersInjector implements MembersInjector<EventReportViewModel> {
  private final Provider<NetworkInterface> networkInterfaceProvider;

  public EventReportViewModel_MembersInjector(
      Provider<NetworkInterface> networkInterfaceProvider) {
    this.networkInterfaceProvider = networkInterfaceProvider;
  }

  public static MembersInjector<EventReportViewModel> create(
      Provider<NetworkInterface> networkInterfaceProvider) {
    return new EventReportViewModel_MembersInjector(networkInterfaceProvider);
  }

  @Override
  public void injectMembers(EventReportViewModel instance) {
    // provider.get() runs on each injection, so instance sharing depends on how the provider is
    // bound.
    injectNetworkInterface(instance, networkInterfaceProvider.get());
  }

  public static void injectNetworkInterface(EventReportViewModel instance,
      NetworkInterface networkInterface) {
    instance.networkInterface = networkInterface;
  }
}

/*
 * Injects the network interface into a PatientsEventViewModel after it has been created. The
 * constructor or create stores the Provider, and injectMembers obtains a value and assigns it
 * through the static setter, which is also usable directly with a value already in hand.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.events;

import com.solvedex.hcprpm.network.NetworkInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PatientsEventViewModel_MembersInjector implements MembersInjector<PatientsEventViewModel> {
  private final Provider<NetworkInterface> networkInterfaceProvider;

  public PatientsEventViewModel_MembersInjector(
      Provider<NetworkInterface> networkInterfaceProvider) {
    this.networkInterfaceProvider = networkInterfaceProvider;
  }

  public static MembersInjector<PatientsEventViewModel> create(
      Provider<NetworkInterface> networkInterfaceProvider) {
    return new PatientsEventViewModel_MembersInjector(networkInterfaceProvider);
  }

  /**
   * Each call reads the provider again, so whether repeat injections share one instance depends on
   * how the provider is scoped.
   */
  @Override
  public void injectMembers(PatientsEventViewModel instance) {
    injectNetworkInterface(instance, networkInterfaceProvider.get());
  }

  public static void injectNetworkInterface(PatientsEventViewModel instance,
      NetworkInterface networkInterface) {
    instance.networkInterface = networkInterface;
  }
}

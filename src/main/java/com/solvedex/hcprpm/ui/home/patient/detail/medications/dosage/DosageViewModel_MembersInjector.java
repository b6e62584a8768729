/*
 * Injects the network interface into a DosageViewModel after creation, under Dagger's
 * MembersInjector contract. One Provider is stored; injectMembers reads it and the static setter
 * assigns the result, and that setter can also be called directly with a value.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.medications.dosage;

import com.solvedex.hcprpm.network.NetworkInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DosageViewModel_MembersInjector implements MembersInjector<DosageViewModel> {
  private final Provider<NetworkInterface> networkInterfaceProvider;

  public DosageViewModel_MembersInjector(Provider<NetworkInterface> networkInterfaceProvider) {
    this.networkInterfaceProvider = networkInterfaceProvider;
  }

  public static MembersInjector<DosageViewModel> create(
      Provider<NetworkInterface> networkInterfaceProvider) {
    return new DosageViewModel_MembersInjector(networkInterfaceProvider);
  }

  /**
   * The provider is consulted at each call, not when the injector is built, so its value may
   * differ between calls.
   */
  @Override
  public void injectMembers(DosageViewModel instance) {
    injectNetworkInterface(instance, networkInterfaceProvider.get());
  }

  public static void injectNetworkInterface(DosageViewModel instance,
      NetworkInterface networkInterface) {
    instance.networkInterface = networkInterface;
  }
}

/*
 * Fills the network interface field of an AddDosageViewModel after construction. The Provider
 * given to the constructor or create is kept, and each injectMembers call gets a value from it and
 * writes that value through the static setter, which can also be called directly.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.medications.addmedication;

import com.solvedex.hcprpm.network.NetworkInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddDosageViewModel_MembersInjector implements MembersInjector<AddDosageViewModel> {
  private final Provider<NetworkInterface> networkInterfaceProvider;

  public AddDosageViewModel_MembersInjector(Provider<NetworkInterface> networkInterfaceProvider) {
    this.networkInterfaceProvider = networkInterfaceProvider;
  }

  public static MembersInjector<AddDosageViewModel> create(
      Provider<NetworkInterface> networkInterfaceProvider) {
    return new AddDosageViewModel_MembersInjector(networkInterfaceProvider);
  }

  @Override
  public void injectMembers(AddDosageViewModel instance) {
    injectNetworkInterface(instance, networkInterfaceProvider.get());
  }

  /**
   * The field is assigned directly, so it cannot be private, and the value is not checked for
   * null.
   */
  public static void injectNetworkInterface(AddDosageViewModel instance,
      NetworkInterface networkInterface) {
    instance.networkInterface = networkInterface;
  }
}

/*
 * Sets the network interface on an AddMedicationViewModel once it exists, as a Dagger
 * MembersInjector. The stored Provider is queried in injectMembers, and the result is assigned by
 * a static setter that is also open to direct calls with a ready value.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.medications.addmedication;

import com.solvedex.hcprpm.network.NetworkInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddMedicationViewModel_MembersInjector implements MembersInjector<AddMedicationViewModel> {
  private final Provider<NetworkInterface> networkInterfaceProvider;

  public AddMedicationViewModel_MembersInjector(
      Provider<NetworkInterface> networkInterfaceProvider) {
    this.networkInterfaceProvider = networkInterfaceProvider;
  }

  public static MembersInjector<AddMedicationViewModel> create(
      Provider<NetworkInterface> networkInterfaceProvider) {
    return new AddMedicationViewModel_MembersInjector(networkInterfaceProvider);
  }

  /**
   * The provider is read on every call, so injecting the same view model twice replaces the field
   * with whatever it returns the second time.
   */
  @Override
  public void injectMembers(AddMedicationViewModel instance) {
    injectNetworkInterface(instance, networkInterfaceProvider.get());
  }

  public static void injectNetworkInterface(AddMedicationViewModel instance,
      NetworkInterface networkInterface) {
    instance.networkInterface = networkInterface;
  }
}

/*
 * Dagger members injector that sets the networkInterface field on a MedicationClassesViewModel
 * that already exists, instead of passing it through a constructor. create and the constructor
 * only keep the provider. injectMembers asks that provider for a NetworkInterface and passes it to
 * the static setter.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.medications.medicationclasses;

import com.solvedex.hcprpm.network.NetworkInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MedicationClassesViewModel_MembersInjector implements MembersInjector<MedicationClassesViewModel> {
  private final Provider<NetworkInterface> networkInterfaceProvider;

  public MedicationClassesViewModel_MembersInjector(
      Provider<NetworkInterface> networkInterfaceProvider) {
    this.networkInterfaceProvider = networkInterfaceProvider;
  }

  public static MembersInjector<MedicationClassesViewModel> create(
      Provider<NetworkInterface> networkInterfaceProvider) {
    return new MedicationClassesViewModel_MembersInjector(networkInterfaceProvider);
  }

  @Override
  public void injectMembers(MedicationClassesViewModel instance) {
    injectNetworkInterface(instance, networkInterfaceProvider.get());
  }

  public static void injectNetworkInterface(MedicationClassesViewModel instance,
      NetworkInterface networkInterface) {
    // The field is written directly from this class, so in the view model it must be visible to
    // its own package, not private. A null argument is stored as it is, with no check.
    instance.networkInterface = networkInterface;
  }
}

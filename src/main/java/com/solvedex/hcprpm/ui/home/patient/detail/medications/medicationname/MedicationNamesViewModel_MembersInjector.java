/*
 * Fills the networkInterface field of a MedicationNamesViewModel through Dagger members injection.
 * The provider is stored when the injector is built and is not read until injectMembers runs.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.medications.medicationname;

import com.solvedex.hcprpm.network.NetworkInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MedicationNamesViewModel_MembersInjector implements MembersInjector<MedicationNamesViewModel> {
  private final Provider<NetworkInterface> networkInterfaceProvider;

  public MedicationNamesViewModel_MembersInjector(
      Provider<NetworkInterface> networkInterfaceProvider) {
    this.networkInterfaceProvider = networkInterfaceProvider;
  }

  public static MembersInjector<MedicationNamesViewModel> create(
      Provider<NetworkInterface> networkInterfaceProvider) {
    return new MedicationNamesViewModel_MembersInjector(networkInterfaceProvider);
  }

  @Override
  public void injectMembers(MedicationNamesViewModel instance) {
    // get() is called on every injectMembers call. Whether two view models share one
    // NetworkInterface therefore depends on how the provider is bound.
    injectNetworkInterface(instance, networkInterfaceProvider.get());
  }

  public static void injectNetworkInterface(MedicationNamesViewModel instance,
      NetworkInterface networkInterface) {
    // A direct field write, so the field must not be private; callers can also use this static
    // method on its own, with any instance they choose.
    instance.networkInterface = networkInterface;
  }
}

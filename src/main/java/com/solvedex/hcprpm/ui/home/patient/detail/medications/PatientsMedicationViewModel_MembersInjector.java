/*
 * Assigns the network interface to a PatientsMedicationViewModel that already exists, following
 * Dagger's MembersInjector contract. The stored Provider is not read until injectMembers runs, and
 * its value is then written into the view model's field by the static helper.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.medications;

import com.solvedex.hcprpm.network.NetworkInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PatientsMedicationViewModel_MembersInjector implements MembersInjector<PatientsMedicationViewModel> {
  private final Provider<NetworkInterface> networkInterfaceProvider;

  public PatientsMedicationViewModel_MembersInjector(
      Provider<NetworkInterface> networkInterfaceProvider) {
    this.networkInterfaceProvider = networkInterfaceProvider;
  }

  public static MembersInjector<PatientsMedicationViewModel> create(
      Provider<NetworkInterface> networkInterfaceProvider) {
    return new PatientsMedicationViewModel_MembersInjector(networkInterfaceProvider);
  }

  @Override
  public void injectMembers(PatientsMedicationViewModel instance) {
    injectNetworkInterface(instance, networkInterfaceProvider.get());
  }

  /**
   * Any earlier value in the field is overwritten, and a null argument is stored unchecked; a null
   * instance fails on the assignment.
   */
  public static void injectNetworkInterface(PatientsMedicationViewModel instance,
      NetworkInterface networkInterface) {
    instance.networkInterface = networkInterface;
  }
}

/*
 * Dagger members injector for PatientProfileViewModel. It resolves a NetworkInterface from its
 * provider and writes it into the view model's field. The field is set only after the view model
 * exists, so the view model cannot use it inside its own constructor.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.profile;

import com.solvedex.hcprpm.network.NetworkInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PatientProfileViewModel_MembersInjector implements MembersInjector<PatientProfileViewModel> {
  private final Provider<NetworkInterface> networkInterfaceProvider;

  public PatientProfileViewModel_MembersInjector(
      Provider<NetworkInterface> networkInterfaceProvider) {
    this.networkInterfaceProvider = networkInterfaceProvider;
  }

  public static MembersInjector<PatientProfileViewModel> create(
      Provider<NetworkInterface> networkInterfaceProvider) {
    return new PatientProfileViewModel_MembersInjector(networkInterfaceProvider);
  }

  @Override
  public void injectMembers(PatientProfileViewModel instance) {
    injectNetworkInterface(instance, networkInterfaceProvider.get());
  }

  public static void injectNetworkInterface(PatientProfileViewModel instance,
      NetworkInterface networkInterface) {
    // Writes the field through package access; whatever reference is passed in, null included,
    // becomes the view model's networkInterface.
    instance.networkInterface = networkInterface;
  }
}

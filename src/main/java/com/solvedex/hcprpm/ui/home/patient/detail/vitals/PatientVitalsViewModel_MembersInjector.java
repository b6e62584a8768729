/*
 * Injects a NetworkInterface into an existing PatientVitalsViewModel. The stored provider supplies
 * the value and the static setter assigns it to the package-visible field.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.vitals;

import com.solvedex.hcprpm.network.NetworkInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PatientVitalsViewModel_MembersInjector implements MembersInjector<PatientVitalsViewModel> {
  private final Provider<NetworkInterface> networkInterfaceProvider;

  public PatientVitalsViewModel_MembersInjector(
      Provider<NetworkInterface> networkInterfaceProvider) {
    this.networkInterfaceProvider = networkInterfaceProvider;
  }

  public static MembersInjector<PatientVitalsViewModel> create(
      Provider<NetworkInterface> networkInterfaceProvider) {
    return new PatientVitalsViewModel_MembersInjector(networkInterfaceProvider);
  }

  @Override
  public void injectMembers(PatientVitalsViewModel instance) {
    // The provider is consulted at injection time, not when the injector is built, so each
    // injectMembers call reads whatever get() returns at that moment.
    injectNetworkInterface(instance, networkInterfaceProvider.get());
  }

  public static void injectNetworkInterface(PatientVitalsViewModel instance,
      NetworkInterface networkInterface) {
    // Plain assignment with no null check, so a null from the caller ends up in the field.
    instance.networkInterface = networkInterface;
  }
}

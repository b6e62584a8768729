/*
 * Gives an AdjustMedicationViewModel its network interface after construction. The Provider passed
 * to create or the constructor is held until injectMembers, which takes one value from it and has
 * the static setter store that value in the view model's field.
 */
package com.solvedex.hcprpm.ui.home.patient.detail.medications.adjustmedication;

import com.solvedex.hcprpm.network.NetworkInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdjustMedicationViewModel_MembersInjector implements MembersInjector<AdjustMedicationViewModel> {
  private final Provider<NetworkInterface> networkInterfaceProvider;

  public AdjustMedicationViewModel_MembersInjector(
      Provider<NetworkInterface> networkInterfaceProvider) {
    this.networkInterfaceProvider = networkInterfaceProvider;
  }

  public static MembersInjector<AdjustMedicationViewModel> create(
      Provider<NetworkInterface> networkInterfaceProvider) {
    return new AdjustMedicationViewModel_MembersInjector(networkInterfaceProvider);
  }

  @Override
  public void injectMembers(AdjustMedicationViewModel instance) {
    injectNetworkInterface(instance, networkInterfaceProvider.get());
  }

  /**
   * This write needs field access, so the field must not be private; null is stored as-is, and a
   * null instance throws on the assignment.
   */
  public static void injectNetworkInterface(AdjustMedicationViewModel instance,
      NetworkInterface networkInterface) {
    instance.networkInterface = networkInterface;
  }
}

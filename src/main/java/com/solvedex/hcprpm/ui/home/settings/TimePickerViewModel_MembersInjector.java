/*
 * Dagger members injector for TimePickerViewModel. It holds a NetworkInterface provider and, on
 * injectMembers, copies the provider's result into the view model's field.
 */
package com.solvedex.hcprpm.ui.home.settings;

import com.solvedex.hcprpm.network.NetworkInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimePickerViewModel_MembersInjector implements MembersInjector<TimePickerViewModel> {
  private final Provider<NetworkInterface> networkInterfaceProvider;

  public TimePickerViewModel_MembersInjector(Provider<NetworkInterface> networkInterfaceProvider) {
    this.networkInterfaceProvider = networkInterfaceProvider;
  }

  public static MembersInjector<TimePickerViewModel> create(
      Provider<NetworkInterface> networkInterfaceProvider) {
    return new TimePickerViewModel_MembersInjector(networkInterfaceProvider);
  }

  @Override
  public void injectMembers(TimePickerViewModel instance) {
    // A new get() is made on each call, so injecting the same instance twice can replace the field
    // with a different object if the binding is unscoped.
    injectNetworkInterface(instance, networkInterfaceProvider.get());
  }

  public static void injectNetworkInterface(TimePickerViewModel instance,
      NetworkInterface networkInterface) {
    // Static and side-effect only. It writes the package-visible field and performs no validation.
    instance.networkInterface = networkInterface;
  }
}

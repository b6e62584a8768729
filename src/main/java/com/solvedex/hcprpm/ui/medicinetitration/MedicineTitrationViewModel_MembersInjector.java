/*
 * Injects a NetworkInterface into an existing MedicineTitrationViewModel. The provider is kept
 * from construction or create, and injectMembers resolves it and assigns the result through the
 * static setter.
 */
package com.solvedex.hcprpm.ui.medicinetitration;

import com.solvedex.hcprpm.network.NetworkInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MedicineTitrationViewModel_MembersInjector implements MembersInjector<MedicineTitrationViewModel> {
  private final Provider<NetworkInterface> networkInterfaceProvider;

  public MedicineTitrationViewModel_MembersInjector(
      Provider<NetworkInterface> networkInterfaceProvider) {
    this.networkInterfaceProvider = networkInterfaceProvider;
  }

  public static MembersInjector<MedicineTitrationViewModel> create(
      Provider<NetworkInterface> networkInterfaceProvider) {
    return new MedicineTitrationViewModel_MembersInjector(networkInterfaceProvider);
  }

  @Override
  public void injectMembers(MedicineTitrationViewModel instance) {
    // Calling get() here means the dependency is obtained only when a view model is injected, not
    // when the injector is built.
    injectNetworkInterface(instance, networkInterfaceProvider.get());
  }

  public static void injectNetworkInterface(MedicineTitrationViewModel instance,
      NetworkInterface networkInterface) {
    // Field assignment with no checks; the field must be visible from this class, so it cannot be
    // private.
    instance.networkInterface = networkInterface;
  }
}

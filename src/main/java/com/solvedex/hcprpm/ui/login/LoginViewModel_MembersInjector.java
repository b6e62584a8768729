/*
 * Dagger members injector for LoginViewModel. It stores a NetworkInterface provider and, when
 * injectMembers is called, writes the provided value into the view model's field.
 */
package com.solvedex.hcprpm.ui.login;

import com.solvedex.hcprpm.network.NetworkInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginViewModel_MembersInjector implements MembersInjector<LoginViewModel> {
  private final Provider<NetworkInterface> networkInterfaceProvider;

  public LoginViewModel_MembersInjector(Provider<NetworkInterface> networkInterfaceProvider) {
    this.networkInterfaceProvider = networkInterfaceProvider;
  }

  public static MembersInjector<LoginViewModel> create(
      Provider<NetworkInterface> networkInterfaceProvider) {
    return new LoginViewModel_MembersInjector(networkInterfaceProvider);
  }

  @Override
  public void injectMembers(LoginViewModel instance) {
    // Each call resolves the provider again instead of caching one value in the injector.
    injectNetworkInterface(instance, networkInterfaceProvider.get());
  }

  public static void injectNetworkInterface(LoginViewModel instance,
      NetworkInterface networkInterface) {
    // Writes the field through package access; the argument is stored unchanged, null included.
    instance.networkInterface = networkInterface;
  }
}

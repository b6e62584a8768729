/*
 * Sets the networkInterface field of a SettingsViewModel through Dagger members injection. The
 * injector holds only a provider and resolves it each time injectMembers is called.
 */
package com.solvedex.hcprpm.ui.home.settings;

import com.solvedex.hcprpm.network.NetworkInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsViewModel_MembersInjector implements MembersInjector<SettingsViewModel> {
  private final Provider<NetworkInterface> networkInterfaceProvider;

  public SettingsViewModel_MembersInjector(
      Provider<NetworkInterface> networkInterfaceProvider) {
    this.networkInterfaceProvider = networkInterfaceProvider;
  }

  public static MembersInjector<SettingsViewModel> create(
      Provider<NetworkInterface> networkInterfaceProvider) {
    return new SettingsViewModel_MembersInjector(networkInterfaceProvider);
  }

  @Override
  public void injectMembers(SettingsViewModel instance) {
    // Resolves the provider here rather than in the constructor, so building the injector does not
    // create a NetworkInterface.
    injectNetworkInterface(instance, networkInterfaceProvider.get());
  }

  public static void injectNetworkInterface(SettingsViewModel instance,
      NetworkInterface networkInterface) {
    // Assigns directly to the view model's field, which must therefore not be private; null is
    // accepted as is.
    instance.networkInterface = networkInterface;
  }
}

/*
 * Gives an already-built HomeViewModel its network and reset-token services, as a Dagger
 * MembersInjector. The constructor or create keeps one Provider per field, and injectMembers pulls
 * a value from each and passes it to a static setter that writes the field directly.
 */
package com.solvedex.hcprpm.ui.home;

import com.solvedex.hcprpm.network.NetworkInterface;
import com.solvedex.hcprpm.network.ResetTokenInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeViewModel_MembersInjector implements MembersInjector<HomeViewModel> {
  private final Provider<NetworkInterface> networkInterfaceProvider;

  private final Provider<ResetTokenInterface> resetTokenInterfaceProvider;

  public HomeViewModel_MembersInjector(Provider<NetworkInterface> networkInterfaceProvider,
      Provider<ResetTokenInterface> resetTokenInterfaceProvider) {
    this.networkInterfaceProvider = networkInterfaceProvider;
    this.resetTokenInterfaceProvider = resetTokenInterfaceProvider;
  }

  public static MembersInjector<HomeViewModel> create(
      Provider<NetworkInterface> networkInterfaceProvider,
      Provider<ResetTokenInterface> resetTokenInterfaceProvider) {
    return new HomeViewModel_MembersInjector(networkInterfaceProvider, resetTokenInterfaceProvider);
  }

  /**
   * Each call asks both providers again, so injecting twice may assign different objects. The
   * network interface is written first; if the reset-token provider then throws, that first field
   * stays set.
   */
  @Override
  public void injectMembers(HomeViewModel instance) {
    injectNetworkInterface(instance, networkInterfaceProvider.get());
    injectResetTokenInterface(instance, resetTokenInterfaceProvider.get());
  }

  public static void injectNetworkInterface(HomeViewModel instance,
      NetworkInterface networkInterface) {
    // This is a plain field write, so the field cannot be private, and a null value is stored
    // unchecked.
    instance.networkInterface = networkInterface;
  }

  public static void injectResetTokenInterface(HomeViewModel instance,
      ResetTokenInterface resetTokenInterface) {
    instance.resetTokenInterface = resetTokenInterface;
  }
}

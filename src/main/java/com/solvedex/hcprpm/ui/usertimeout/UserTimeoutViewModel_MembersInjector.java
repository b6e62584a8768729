/*
 * Dagger MembersInjector that fills the networkInterface field of an existing UserTimeoutViewModel
 * from a Provider. The provider is asked again on each injectMembers call, so whether instances
 * share one NetworkInterface depends on that binding's scope.
 */
package com.solvedex.hcprpm.ui.usertimeout;

import com.solvedex.hcprpm.network.NetworkInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserTimeoutViewModel_MembersInjector implements MembersInjector<UserTimeoutViewModel> {
  private final Provider<NetworkInterface> networkInterfaceProvider;

  public UserTimeoutViewModel_MembersInjector(Provider<NetworkInterface> networkInterfaceProvider) {
    this.networkInterfaceProvider = networkInterfaceProvider;
  }

  @Override
  public void injectMembers(UserTimeoutViewModel instance) {
    injectNetworkInterface(instance, networkInterfaceProvider.get());
  }

  public static void injectNetworkInterface(UserTimeoutViewModel instance,
      NetworkInterface networkInterface) {
    instance.networkInterface = networkInterface;
  }
}

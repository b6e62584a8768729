/*
 * Fills the networkInterface field of a NotificationViewModel after the view model has been
 * constructed. The NetworkInterface comes from the stored provider when injectMembers runs, and
 * the static setter assigns it.
 */
package com.solvedex.hcprpm.ui.home.settings.notification;

import com.solvedex.hcprpm.network.NetworkInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationViewModel_MembersInjector implements MembersInjector<NotificationViewModel> {
  private final Provider<NetworkInterface> networkInterfaceProvider;

  public NotificationViewModel_MembersInjector(
      Provider<NetworkInterface> networkInterfaceProvider) {
    this.networkInterfaceProvider = networkInterfaceProvider;
  }

  public static MembersInjector<NotificationViewModel> create(
      Provider<NetworkInterface> networkInterfaceProvider) {
    return new NotificationViewModel_MembersInjector(networkInterfaceProvider);
  }

  @Override
  public void injectMembers(NotificationViewModel instance) {
    // The field stays unset until this runs, so any view model code that touches networkInterface
    // must run after injection.
    injectNetworkInterface(instance, networkInterfaceProvider.get());
  }

  public static void injectNetworkInterface(NotificationViewModel instance,
      NetworkInterface networkInterface) {
    // Direct assignment to a non-private field; a null value is stored without complaint.
    instance.networkInterface = networkInterface;
  }
}

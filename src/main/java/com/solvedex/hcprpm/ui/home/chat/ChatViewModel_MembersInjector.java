/*
 * Fills three service fields of a ChatViewModel: a general network interface, a media network
 * interface and a download interface. The constructor stores the three Providers, and
 * injectMembers reads each one and passes the value to its matching static setter. Each setter
 * assigns one field and nothing else, so it can be reused on its own.
 */
package com.solvedex.hcprpm.ui.home.chat;

import com.solvedex.hcprpm.network.DownloadInterface;
import com.solvedex.hcprpm.network.MEDIANetworkInterface;
import com.solvedex.hcprpm.network.NetworkInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatViewModel_MembersInjector implements MembersInjector<ChatViewModel> {
  private final Provider<NetworkInterface> networkInterfaceProvider;

  /**
   * This is kept apart from the general network provider because the two bind different types, so
   * each can supply its own client.
   */
  private final Provider<MEDIANetworkInterface> mediaNetworkInterfaceProvider;

  private final Provider<DownloadInterface> downloadInterfaceProvider;

  public ChatViewModel_MembersInjector(Provider<NetworkInterface> networkInterfaceProvider,
      Provider<MEDIANetworkInterface> mediaNetworkInterfaceProvider,
      Provider<DownloadInterface> downloadInterfaceProvider) {
    this.networkInterfaceProvider = networkInterfaceProvider;
    this.mediaNetworkInterfaceProvider = mediaNetworkInterfaceProvider;
    this.downloadInterfaceProvider = downloadInterfaceProvider;
  }

  public static MembersInjector<ChatViewModel> create(
      Provider<NetworkInterface> networkInterfaceProvider,
      Provider<MEDIANetworkInterface> mediaNetworkInterfaceProvider,
      Provider<DownloadInterface> downloadInterfaceProvider) {
    return new ChatViewModel_MembersInjector(networkInterfaceProvider, mediaNetworkInterfaceProvider, downloadInterfaceProvider);
  }

  /**
   * The fields are set in a fixed order: network, then media, then download. If a later provider's
   * get throws, the earlier fields are already assigned and the view model is left partly
   * injected.
   */
  @Override
  public void injectMembers(ChatViewModel instance) {
    injectNetworkInterface(instance, networkInterfaceProvider.get());
    injectMediaNetworkInterface(instance, mediaNetworkInterfaceProvider.get());
    injectDownloadInterface(instance, downloadInterfaceProvider.get());
  }

  public static void injectNetworkInterface(ChatViewModel instance,
      NetworkInterface networkInterface) {
    instance.networkInterface = networkInterface;
  }

  public static void injectMediaNetworkInterface(ChatViewModel instance,
      MEDIANetworkInterface mediaNetworkInterface) {
    instance.mediaNetworkInterface = mediaNetworkInterface;
  }

  public static void injectDownloadInterface(ChatViewModel instance,
      DownloadInterface downloadInterface) {
    // The value is stored as given, with no null check, so a provider that yields null leaves the
    // field null.
    instance.downloadInterface = downloadInterface;
  }
}

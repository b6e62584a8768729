/*
 * Dagger-generated member injector that sets the networkInterface field of a
 * TitrationEventViewModel. injectMembers asks the provider for an instance and passes it to the
 * static injectNetworkInterface, which only assigns the field.
 */
package com.solvedex.hcprpm.ui.titrationevent;

import com.solvedex.hcprpm.network.NetworkInterface;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TitrationEventViewModel_MembersInjector implements MembersInjector<TitrationEventViewModel> {
  private final Provider<NetworkInterface> networkInterfaceProvider;

  public TitrationEventViewModel_MembersInjector(
      Provider<NetworkInterface> networkInterfaceProvider) {
    this.networkInterfaceProvider = networkInterfaceProvider;
  }

  public static MembersInjector<TitrationEventViewModel> create(
      Provider<NetworkInterface> networkInterfaceProvider) {
    return new TitrationEventViewModel_MembersInjector(networkInterfaceProvider);
  }

  @Override
  public void injectMembers(TitrationEventViewModel instance) {
    // get() runs on each injection, so the provider's scope decides whether separate view models
    // share one NetworkInterface.
    injectNetworkInterface(instance, networkInterfaceProvider.get());
  }

  // Public and static, so generated code can set the field without building an injector.
  @InjectedFieldSignature("com.solvedex.hcprpm.ui.titrationevent.TitrationEventViewModel.networkInterface")
  public static void injectNetworkInterface(TitrationEventViewModel instance,
      NetworkInterface networkInterface) {
    instance.networkInterface = networkInterface;
  }
}

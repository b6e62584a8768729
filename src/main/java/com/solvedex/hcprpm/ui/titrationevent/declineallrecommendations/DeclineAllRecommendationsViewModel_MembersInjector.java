/*
 * Dagger-generated member injector that writes the networkInterface field of a
 * DeclineAllRecommendationsViewModel. injectMembers pulls a value from the provider each time it
 * runs and forwards it to the static injectNetworkInterface, which performs the single field
 * assignment.
 */
package com.solvedex.hcprpm.ui.titrationevent.declineallrecommendations;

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
public final class DeclineAllRecommendationsViewModel_MembersInjector implements MembersInjector<DeclineAllRecommendationsViewModel> {
  private final Provider<NetworkInterface> networkInterfaceProvider;

  public DeclineAllRecommendationsViewModel_MembersInjector(
      Provider<NetworkInterface> networkInterfaceProvider) {
    this.networkInterfaceProvider = networkInterfaceProvider;
  }

  public static MembersInjector<DeclineAllRecommendationsViewModel> create(
      Provider<NetworkInterface> networkInterfaceProvider) {
    return new DeclineAllRecommendationsViewModel_MembersInjector(networkInterfaceProvider);
  }

  @Override
  public void injectMembers(DeclineAllRecommendationsViewModel instance) {
    // Each call asks the provider anew, so whether instances share a NetworkInterface follows from
    // the provider's scope.
    injectNetworkInterface(instance, networkInterfaceProvider.get());
  }

  // Callable without an injector instance, so generated code can set the field with a value it
  // already has.
  @InjectedFieldSignature("com.solvedex.hcprpm.ui.titrationevent.declineallrecommendations.DeclineAllRecommendationsViewModel.networkInterface")
  public static void injectNetworkInterface(DeclineAllRecommendationsViewModel instance,
      NetworkInterface networkInterface) {
    instance.networkInterface = networkInterface;
  }
}

/*
 * Dagger-generated member injector that populates the networkInterface field of a
 * DeclineChangeRecommendationViewModel. Every injectMembers call fetches a value from the provider
 * and passes it to the static injectNetworkInterface, which just assigns the field on the given
 * instance.
 */
package com.solvedex.hcprpm.ui.titrationevent.declinechangerecommendation;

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
public final class DeclineChangeRecommendationViewModel_MembersInjector implements MembersInjector<DeclineChangeRecommendationViewModel> {
  private final Provider<NetworkInterface> networkInterfaceProvider;

  public DeclineChangeRecommendationViewModel_MembersInjector(
      Provider<NetworkInterface> networkInterfaceProvider) {
    this.networkInterfaceProvider = networkInterfaceProvider;
  }

  public static MembersInjector<DeclineChangeRecommendationViewModel> create(
      Provider<NetworkInterface> networkInterfaceProvider) {
    return new DeclineChangeRecommendationViewModel_MembersInjector(networkInterfaceProvider);
  }

  @Override
  public void injectMembers(DeclineChangeRecommendationViewModel instance) {
    // The provider is queried once per injected view model; its scope decides if the same
    // NetworkInterface is handed out repeatedly.
    injectNetworkInterface(instance, networkInterfaceProvider.get());
  }

  // Being static and public, this can be called by generated code that already holds a
  // NetworkInterface, skipping the provider.
  @InjectedFieldSignature("com.solvedex.hcprpm.ui.titrationevent.declinechangerecommendation.DeclineChangeRecommendationViewModel.networkInterface")
  public static void injectNetworkInterface(DeclineChangeRecommendationViewModel instance,
      NetworkInterface networkInterface) {
    instance.networkInterface = networkInterface;
  }
}

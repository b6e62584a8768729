/*
 * Dagger-generated member injector that fills in the networkInterface field of a
 * GroupMedicationNamesViewModel. Each injectMembers call takes a fresh value from the provider and
 * hands it to the static injectNetworkInterface, which does the plain field assignment.
 */
package com.solvedex.hcprpm.ui.titrationevent.changemedication;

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
public final class GroupMedicationNamesViewModel_MembersInjector implements MembersInjector<GroupMedicationNamesViewModel> {
  private final Provider<NetworkInterface> networkInterfaceProvider;

  public GroupMedicationNamesViewModel_MembersInjector(
      Provider<NetworkInterface> networkInterfaceProvider) {
    this.networkInterfaceProvider = networkInterfaceProvider;
  }

  public static MembersInjector<GroupMedicationNamesViewModel> create(
      Provider<NetworkInterface> networkInterfaceProvider) {
    return new GroupMedicationNamesViewModel_MembersInjector(networkInterfaceProvider);
  }

  @Override
  public void injectMembers(GroupMedicationNamesViewModel instance) {
    // One provider lookup per injected instance; reuse of the same NetworkInterface depends on how
    // the provider is scoped.
    injectNetworkInterface(instance, networkInterfaceProvider.get());
  }

  // Static form lets other generated code assign the field directly with a value it already holds.
  @InjectedFieldSignature("com.solvedex.hcprpm.ui.titrationevent.changemedication.GroupMedicationNamesViewModel.networkInterface")
  public static void injectNetworkInterface(GroupMedicationNamesViewModel instance,
      NetworkInterface networkInterface) {
    instance.networkInterface = networkInterface;
  }
}

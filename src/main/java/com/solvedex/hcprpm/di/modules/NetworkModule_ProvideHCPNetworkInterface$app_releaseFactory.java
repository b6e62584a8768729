/*
 * Supplies NetworkInterface for injection: get resolves a Retrofit from the held provider, passes
 * it to NetworkModule.provideHCPNetworkInterface$app_release and returns the non-null result. The
 * provider is not touched by the constructor or by create, so building this factory forces no
 * Retrofit creation; that happens on each get call.
 */
package com.solvedex.hcprpm.di.modules;

import com.solvedex.hcprpm.network.NetworkInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideHCPNetworkInterface$app_releaseFactory implements Factory<NetworkInterface> {
    private final NetworkModule module;
    private final Provider<Retrofit> retrofitProvider;

    public NetworkModule_ProvideHCPNetworkInterface$app_releaseFactory(NetworkModule module,
            Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public NetworkInterface get() {
        return provideHCPNetworkInterface$app_release(module, retrofitProvider.get());
    }

    public static NetworkModule_ProvideHCPNetworkInterface$app_releaseFactory create(
            NetworkModule module, Provider<Retrofit> retrofitProvider) {
        return new NetworkModule_ProvideHCPNetworkInterface$app_releaseFactory(module, retrofitProvider);
    }

    public static NetworkInterface provideHCPNetworkInterface$app_release(NetworkModule instance,
            Retrofit retrofit) {
        // A null from the module aborts with a NullPointerException carrying the message shown.
        return Preconditions.checkNotNull(instance.provideHCPNetworkInterface$app_release(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}

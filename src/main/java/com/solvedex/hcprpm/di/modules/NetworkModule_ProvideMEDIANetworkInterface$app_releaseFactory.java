/*
 * Produces a MEDIANetworkInterface for Dagger from a Retrofit instance: get asks the held
 * Provider<Retrofit> for one, passes it to the module's provideMEDIANetworkInterface$app_release
 * and returns the result. Code that already holds a module and a Retrofit can call the static
 * helper directly and skip the provider.
 */
package com.solvedex.hcprpm.di.modules;

import com.solvedex.hcprpm.network.MEDIANetworkInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideMEDIANetworkInterface$app_releaseFactory implements Factory<MEDIANetworkInterface> {
    private final NetworkModule module;
    private final Provider<Retrofit> retrofitProvider;

    public NetworkModule_ProvideMEDIANetworkInterface$app_releaseFactory(NetworkModule module,
            Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public MEDIANetworkInterface get() {
        // The Retrofit is fetched per call, so this factory keeps no instance of its own.
        return provideMEDIANetworkInterface$app_release(module, retrofitProvider.get());
    }

    public static NetworkModule_ProvideMEDIANetworkInterface$app_releaseFactory create(
            NetworkModule module, Provider<Retrofit> retrofitProvider) {
        return new NetworkModule_ProvideMEDIANetworkInterface$app_releaseFactory(module, retrofitProvider);
    }

    public static MEDIANetworkInterface provideMEDIANetworkInterface$app_release(
            NetworkModule instance, Retrofit retrofit) {
        return Preconditions.checkNotNull(instance.provideMEDIANetworkInterface$app_release(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}

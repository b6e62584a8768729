/*
 * Builds SAPINetworkInterface for injection by resolving a Retrofit from the held provider on each
 * get and passing it to NetworkModule.provideSAPINetworkInterface$app_release. The constructor and
 * create just keep the module and provider, so the Retrofit is not requested until get runs. The
 * static helper lets callers supply a Retrofit directly.
 */
package com.solvedex.hcprpm.di.modules;

import com.solvedex.hcprpm.network.SAPINetworkInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideSAPINetworkInterface$app_releaseFactory implements Factory<SAPINetworkInterface> {
    private final NetworkModule module;
    private final Provider<Retrofit> retrofitProvider;

    public NetworkModule_ProvideSAPINetworkInterface$app_releaseFactory(NetworkModule module,
            Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public SAPINetworkInterface get() {
        return provideSAPINetworkInterface$app_release(module, retrofitProvider.get());
    }

    public static NetworkModule_ProvideSAPINetworkInterface$app_releaseFactory create(
            NetworkModule module, Provider<Retrofit> retrofitProvider) {
        return new NetworkModule_ProvideSAPINetworkInterface$app_releaseFactory(module, retrofitProvider);
    }

    public static SAPINetworkInterface provideSAPINetworkInterface$app_release(NetworkModule instance,
            Retrofit retrofit) {
        // Only the module's return value is checked; a null there throws NullPointerException with
        // this message.
        return Preconditions.checkNotNull(instance.provideSAPINetworkInterface$app_release(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}

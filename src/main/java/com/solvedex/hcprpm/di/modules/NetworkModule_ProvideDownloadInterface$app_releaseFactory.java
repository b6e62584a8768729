/*
 * Supplies the DownloadInterface binding: get asks the Retrofit provider for an instance, hands it
 * to NetworkModule.provideDownloadInterface$app_release and returns the result after a null check.
 * The Retrofit provider is stored unresolved and only queried on each get call, so building this
 * factory does not itself create a Retrofit.
 */
package com.solvedex.hcprpm.di.modules;

import com.solvedex.hcprpm.network.DownloadInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideDownloadInterface$app_releaseFactory implements Factory<DownloadInterface> {
    private final NetworkModule module;
    private final Provider<Retrofit> retrofitProvider;

    public NetworkModule_ProvideDownloadInterface$app_releaseFactory(NetworkModule module,
            Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public DownloadInterface get() {
        return provideDownloadInterface$app_release(module, retrofitProvider.get());
    }

    public static NetworkModule_ProvideDownloadInterface$app_releaseFactory create(NetworkModule module,
            Provider<Retrofit> retrofitProvider) {
        return new NetworkModule_ProvideDownloadInterface$app_releaseFactory(module, retrofitProvider);
    }

    public static DownloadInterface provideDownloadInterface$app_release(NetworkModule instance,
            Retrofit retrofit) {
        // Throws NullPointerException with the message shown if the module method returns null.
        return Preconditions.checkNotNull(instance.provideDownloadInterface$app_release(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}

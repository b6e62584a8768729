/*
 * Exposes the module's download Retrofit instance as a Dagger Factory. Each get call runs
 * NetworkModule.provideDownloadRetrofitInterface$app_release again, because this class stores no
 * result, and a null return becomes a NullPointerException.
 */
package com.solvedex.hcprpm.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideDownloadRetrofitInterface$app_releaseFactory implements Factory<Retrofit> {
    private final NetworkModule module;

    public NetworkModule_ProvideDownloadRetrofitInterface$app_releaseFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public Retrofit get() {
        // The stored module is passed to the static helper so get and direct callers share one
        // null check.
        return provideDownloadRetrofitInterface$app_release(module);
    }

    public static NetworkModule_ProvideDownloadRetrofitInterface$app_releaseFactory create(
            NetworkModule module) {
        return new NetworkModule_ProvideDownloadRetrofitInterface$app_releaseFactory(module);
    }

    public static Retrofit provideDownloadRetrofitInterface$app_release(NetworkModule instance) {
        return Preconditions.checkNotNull(instance.provideDownloadRetrofitInterface$app_release(), "Cannot return null from a non-@Nullable @Provides method");
    }
}

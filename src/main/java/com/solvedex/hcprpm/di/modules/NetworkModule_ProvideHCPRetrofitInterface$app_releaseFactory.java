/*
 * Wraps NetworkModule.provideHCPRetrofitInterface$app_release as a Dagger Factory<Retrofit>,
 * calling it afresh on each get since nothing is cached here.
 */
package com.solvedex.hcprpm.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideHCPRetrofitInterface$app_releaseFactory implements Factory<Retrofit> {
    private final NetworkModule module;

    public NetworkModule_ProvideHCPRetrofitInterface$app_releaseFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public Retrofit get() {
        // Delegates to the static helper so the null check lives in one place.
        return provideHCPRetrofitInterface$app_release(module);
    }

    public static NetworkModule_ProvideHCPRetrofitInterface$app_releaseFactory create(
            NetworkModule module) {
        return new NetworkModule_ProvideHCPRetrofitInterface$app_releaseFactory(module);
    }

    public static Retrofit provideHCPRetrofitInterface$app_release(NetworkModule instance) {
        // NullPointerException with this message is raised when the module returns null.
        return Preconditions.checkNotNull(instance.provideHCPRetrofitInterface$app_release(), "Cannot return null from a non-@Nullable @Provides method");
    }
}

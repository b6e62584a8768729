/*
 * Serves NetworkModule.provideSAPIRetrofitInterface$app_release as a Dagger Factory<Retrofit>,
 * using only the module given at construction.
 */
package com.solvedex.hcprpm.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideSAPIRetrofitInterface$app_releaseFactory implements Factory<Retrofit> {
    private final NetworkModule module;

    public NetworkModule_ProvideSAPIRetrofitInterface$app_releaseFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public Retrofit get() {
        // Goes through the static helper so get and direct callers share the same null check.
        return provideSAPIRetrofitInterface$app_release(module);
    }

    public static NetworkModule_ProvideSAPIRetrofitInterface$app_releaseFactory create(
            NetworkModule module) {
        return new NetworkModule_ProvideSAPIRetrofitInterface$app_releaseFactory(module);
    }

    public static Retrofit provideSAPIRetrofitInterface$app_release(NetworkModule instance) {
        // Each call reruns the module method; a null result throws NullPointerException with this
        // message.
        return Preconditions.checkNotNull(instance.provideSAPIRetrofitInterface$app_release(), "Cannot return null from a non-@Nullable @Provides method");
    }
}

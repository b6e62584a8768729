/*
 * Makes NetworkModule.provideMEDIARetrofitInterface$app_release available as a Factory<Retrofit>,
 * reading only the module held since construction.
 */
package com.solvedex.hcprpm.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideMEDIARetrofitInterface$app_releaseFactory implements Factory<Retrofit> {
    private final NetworkModule module;

    public NetworkModule_ProvideMEDIARetrofitInterface$app_releaseFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public Retrofit get() {
        // Each call runs the module method again, since this class keeps no cached Retrofit.
        return provideMEDIARetrofitInterface$app_release(module);
    }

    public static NetworkModule_ProvideMEDIARetrofitInterface$app_releaseFactory create(
            NetworkModule module) {
        return new NetworkModule_ProvideMEDIARetrofitInterface$app_releaseFactory(module);
    }

    public static Retrofit provideMEDIARetrofitInterface$app_release(NetworkModule instance) {
        // Rejects a null from the module with a NullPointerException carrying this message, so
        // this factory never hands out null.
        return Preconditions.checkNotNull(instance.provideMEDIARetrofitInterface$app_release(), "Cannot return null from a non-@Nullable @Provides method");
    }
}

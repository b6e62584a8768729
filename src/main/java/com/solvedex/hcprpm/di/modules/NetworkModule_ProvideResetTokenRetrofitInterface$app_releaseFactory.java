/*
 * Turns NetworkModule.provideResetTokenRetrofitInterface$app_release into a Dagger
 * Factory<Retrofit> by holding the module and calling that method on each get.
 */
package com.solvedex.hcprpm.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideResetTokenRetrofitInterface$app_releaseFactory implements Factory<Retrofit> {
    private final NetworkModule module;

    public NetworkModule_ProvideResetTokenRetrofitInterface$app_releaseFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public Retrofit get() {
        // No result is stored, so repeated calls yield whatever the module returns each time.
        return provideResetTokenRetrofitInterface$app_release(module);
    }

    public static NetworkModule_ProvideResetTokenRetrofitInterface$app_releaseFactory create(
            NetworkModule module) {
        return new NetworkModule_ProvideResetTokenRetrofitInterface$app_releaseFactory(module);
    }

    public static Retrofit provideResetTokenRetrofitInterface$app_release(NetworkModule instance) {
        // A null return throws NullPointerException with the message shown instead of being passed
        // on.
        return Preconditions.checkNotNull(instance.provideResetTokenRetrofitInterface$app_release(), "Cannot return null from a non-@Nullable @Provides method");
    }
}

/*
 * Creates the ResetTokenInterface binding from a Retrofit: get pulls one from the stored provider,
 * gives it to NetworkModule.provideResetTokenInterface$app_release and returns the result once it
 * is known to be non-null. The constructor and create only store their arguments, so no Retrofit
 * is requested until get runs.
 */
package com.solvedex.hcprpm.di.modules;

import com.solvedex.hcprpm.network.ResetTokenInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideResetTokenInterface$app_releaseFactory implements Factory<ResetTokenInterface> {
    private final NetworkModule module;
    private final Provider<Retrofit> retrofitProvider;

    public NetworkModule_ProvideResetTokenInterface$app_releaseFactory(NetworkModule module,
            Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public ResetTokenInterface get() {
        return provideResetTokenInterface$app_release(module, retrofitProvider.get());
    }

    public static NetworkModule_ProvideResetTokenInterface$app_releaseFactory create(
            NetworkModule module, Provider<Retrofit> retrofitProvider) {
        return new NetworkModule_ProvideResetTokenInterface$app_releaseFactory(module, retrofitProvider);
    }

    public static ResetTokenInterface provideResetTokenInterface$app_release(NetworkModule instance,
            Retrofit retrofit) {
        // The Retrofit argument is used as given; only the module's return value is null-checked,
        // and a null there throws NullPointerException.
        return Preconditions.checkNotNull(instance.provideResetTokenInterface$app_release(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}

/*
 * Builds, through Dagger, one Retrofit instance per backend area plus the service interface
 * created from each, paired by @Named qualifiers. Every instance comes from the private retrofit
 * helper. The helper gives each instance its own OkHttpClient, which stamps an Authorization
 * header on every request, and a Moshi converter for Kotlin classes. The instances differ only in
 * base URL and in which stored token they send: the access token for most, the refresh token for
 * the reset-token service and biovitalsToken for SAPI.
 */
package com.solvedex.hcprpm.di.modules

import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.R
import com.solvedex.hcprpm.model.HcpPreferences
import com.solvedex.hcprpm.network.DownloadInterface
import com.solvedex.hcprpm.network.MEDIANetworkInterface
import com.solvedex.hcprpm.network.NetworkInterface
import com.solvedex.hcprpm.network.ResetTokenInterface
import com.solvedex.hcprpm.network.SAPINetworkInterface
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import javax.inject.Named
import javax.inject.Singleton

/**
 * Module which provides the Retrofit services of the backend. Every base URL sits under the
 * server_url setting, except the SAPI one, which the sign-in answer hands over (saasUrl).
 */
@Module
@Suppress("unused")
class NetworkModule {

    @Provides
    @Singleton
    @Named("hcp")
    internal fun provideHCPRetrofitInterface(): Retrofit = retrofit("v2/") { HcpPreferences.token }

    /**
     * Takes no qualifier itself, so NetworkInterface is injected plainly, unlike the other
     * services here.
     */
    @Provides
    @Singleton
    internal fun provideHCPNetworkInterface(@Named("hcp") retrofit: Retrofit): NetworkInterface =
        retrofit.create(NetworkInterface::class.java)

    /**
     * Uses the same v2/ base as the hcp instance but sends the refresh token instead of the access
     * token.
     */
    @Provides
    @Singleton
    @Named("resetToken")
    internal fun provideResetTokenRetrofitInterface(): Retrofit = retrofit("v2/") { HcpPreferences.refreshToken }

    @Provides
    @Singleton
    @Named("resetTokenInterface")
    internal fun provideResetTokenInterface(@Named("resetToken") retrofit: Retrofit): ResetTokenInterface =
        retrofit.create(ResetTokenInterface::class.java)

    /**
     * saasUrl is read only once, when this singleton is first built. An empty value falls back to
     * server_url plus sapi/, and a value stored later does not reach this instance.
     */
    @Provides
    @Singleton
    @Named("sapi")
    internal fun provideSAPIRetrofitInterface(): Retrofit =
        retrofit(HcpPreferences.saasUrl.ifEmpty { serverUrl() + "sapi/" }) { HcpPreferences.biovitalsToken }

    @Provides
    @Singleton
    @Named("sapiNetworkInterface")
    internal fun provideSAPINetworkInterface(@Named("sapi") retrofit: Retrofit): SAPINetworkInterface =
        retrofit.create(SAPINetworkInterface::class.java)

    @Provides
    @Singleton
    @Named("mediaRetrofit")
    internal fun provideMEDIARetrofitInterface(): Retrofit = retrofit("media/") { HcpPreferences.token }

    @Provides
    @Singleton
    @Named("mediaNetworkInterface")
    internal fun provideMEDIANetworkInterface(@Named("mediaRetrofit") retrofit: Retrofit): MEDIANetworkInterface =
        retrofit.create(MEDIANetworkInterface::class.java)

    /**
     * An empty path makes server_url itself the base URL, so that setting must end in a slash,
     * since Retrofit rejects a base URL whose path does not.
     */
    @Provides
    @Singleton
    @Named("downloadRetrofit")
    internal fun provideDownloadRetrofitInterface(): Retrofit = retrofit("") { HcpPreferences.token }

    @Provides
    @Singleton
    @Named("downloadInterface")
    internal fun provideDownloadInterface(@Named("downloadRetrofit") retrofit: Retrofit): DownloadInterface =
        retrofit.create(DownloadInterface::class.java)

    /**
     * Read from string resources through the application context on each call.
     */
    private fun serverUrl() = HcpApp.applicationContext().getString(R.string.server_url)

    /**
     * A path without a scheme is taken under the server_url setting. The token is read on each
     * request, so a renewed token is sent at once.
     */
    private fun retrofit(url: String, token: () -> String): Retrofit {
        // header replaces any Authorization value the request already carries. The token is sent
        // exactly as stored, with no scheme prefix added.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", token()).build())
        }.build()
        // A url starting with http, which also covers https, is used unchanged; otherwise
        // server_url is prefixed, so media/ becomes server_url followed by media/. Moshi gets
        // KotlinJsonAdapterFactory, so Kotlin classes are mapped by reflection.
        return Retrofit.Builder()
            .baseUrl(if (url.startsWith("http")) url else serverUrl() + url)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .build()
    }
}

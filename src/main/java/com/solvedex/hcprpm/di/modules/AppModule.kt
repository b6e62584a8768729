/*
 * Dagger module exposing the bound Application as the graph's Context, scoped so every injection
 * receives that same object.
 */
package com.solvedex.hcprpm.di.modules

import android.app.Application
import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
@Suppress("unused")
class AppModule {
    @Provides
    @Singleton
    internal fun provideContext(application: Application): Context {
        return application
    }
}

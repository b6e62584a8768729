/*
 * Dagger singleton graph over AppModule; the builder must receive the Application before build,
 * and then inject populates HcpApp.
 */
package com.solvedex.hcprpm.di.components

import android.app.Application
import com.solvedex.hcprpm.HcpApp
import com.solvedex.hcprpm.di.modules.AppModule
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [AppModule::class])
interface AppComponent {

    fun inject(app: HcpApp)


    @Component.Builder
    interface Builder {

        fun build(): AppComponent

        // Supplies the Application that AppModule's provideContext returns as the Context.
        @BindsInstance
        fun application(application: Application): Builder
    }
}

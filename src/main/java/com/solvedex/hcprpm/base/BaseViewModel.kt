package com.solvedex.hcprpm.base

import androidx.lifecycle.ViewModel
import com.solvedex.hcprpm.di.components.DaggerViewModelInjector
import com.solvedex.hcprpm.di.components.ViewModelInjector
import com.solvedex.hcprpm.di.modules.NetworkModule

abstract class BaseViewModel : ViewModel() {

    private val injector: ViewModelInjector = DaggerViewModelInjector
        .builder()
        .networkModule(NetworkModule())
        .build()

    init {
        // The concrete view model's own inject(), chosen by its runtime type, fills its @Inject
        // fields before the subclass init blocks call the network.
        ViewModelInjector::class.java.getMethod("inject", javaClass).invoke(injector, this)
    }
}

package com.solvedex.hcprpm.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 *This can be used to auto clear all bindings in fragment
 */
class AutoClearedValue<T : Any>(val fragment: Fragment) : ReadWriteProperty<Fragment, T> {
    /**
     * Null before the first set and again after the fragment view's ON_DESTROY.
     */
    private var _value: T? = null


    init {
        fragment.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun onCreate() {
                fragment.viewLifecycleOwnerLiveData.observe(fragment) { viewLifecycleOwner ->
                    viewLifecycleOwner?.lifecycle?.addObserver(object : LifecycleObserver {
                        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                        fun onDestroy() {
                            // Drops the reference when the fragment's view is destroyed so the held
                            // value is not kept alive past it.
                            _value = null
                        }
                    })
                }
            }
        })
    }

    /**
     * Reading before the first set or after the view's ON_DESTROY throws instead of returning null.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T = _value
        ?: throw IllegalStateException(
            "should never call auto-cleared-value get when it might not be available"
        )

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        _value = value
    }
}

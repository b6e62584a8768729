/*
 * Lets layouts bind a view's visibility to a MutableLiveData<Int>, observed with the view's parent
 * activity as the lifecycle owner.
 */
@file:JvmName("BindingAdaptersKt")

package com.solvedex.hcprpm.utils

import android.view.View
import androidx.databinding.BindingAdapter
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.solvedex.hcprpm.utils.extension.getParentActivity

@BindingAdapter("mutableVisibility")
fun setMutableVisibility(view: View, visibility: MutableLiveData<Int>?) {
    val parentActivity = view.getParentActivity()
    // Binding is skipped when either is null, and a null emitted value makes the view visible.
    visibility?.let {
        parentActivity?.let { parentActivity ->
            visibility.observe(parentActivity, Observer { value ->
                view.visibility = value ?: View.VISIBLE
            })
        }
    }
}

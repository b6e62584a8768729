/*
 * Base type that holds the MedicineTitrationViewModel for callers to read back. The subclass
 * implements setViewModel and all view updates.
 */
package com.solvedex.hcprpm.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solvedex.hcprpm.ui.medicinetitration.MedicineTitrationViewModel;

/**
 * Binding of activity_medicine_titration with its viewModel variable; no view of it is read through the binding.
 */
public abstract class ActivityMedicineTitrationBinding extends ViewDataBinding {
    @Bindable
    protected MedicineTitrationViewModel mViewModel;

    /**
     * Forwards the observable slot count to the base class and keeps no view fields.
     */
    protected ActivityMedicineTitrationBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Implemented by the subclass, which also requests a rebind.
     */
    public abstract void setViewModel(@Nullable MedicineTitrationViewModel viewModel);

    @Nullable
    public MedicineTitrationViewModel getViewModel() {
        return mViewModel;
    }
}

package com.solvedex.hcprpm.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solvedex.hcprpm.ui.home.patient.detail.medications.units.UnitsSelectionViewModel;

/**
 * Binding of activity_add_units with its viewModel variable; no view of it is read through the binding.
 */
public abstract class ActivityAddUnitsBinding extends ViewDataBinding {
    @Bindable
    protected UnitsSelectionViewModel mViewModel;

    protected ActivityAddUnitsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(@Nullable UnitsSelectionViewModel viewModel);

    @Nullable
    public UnitsSelectionViewModel getViewModel() {
        return mViewModel;
    }
}

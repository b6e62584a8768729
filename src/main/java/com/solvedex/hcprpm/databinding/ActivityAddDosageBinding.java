package com.solvedex.hcprpm.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solvedex.hcprpm.ui.home.patient.detail.medications.addmedication.AddDosageViewModel;

/**
 * Binding of activity_add_dosage with its viewModel variable; no view of it is read through the binding.
 */
public abstract class ActivityAddDosageBinding extends ViewDataBinding {
    @Bindable
    protected AddDosageViewModel mViewModel;

    protected ActivityAddDosageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(@Nullable AddDosageViewModel viewModel);

    @Nullable
    public AddDosageViewModel getViewModel() {
        return mViewModel;
    }
}

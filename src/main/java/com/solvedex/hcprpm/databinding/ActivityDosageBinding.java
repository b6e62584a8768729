package com.solvedex.hcprpm.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solvedex.hcprpm.ui.home.patient.detail.medications.dosage.DosageViewModel;

/**
 * Binding of activity_dosage with its viewModel variable; no view of it is read through the binding.
 */
public abstract class ActivityDosageBinding extends ViewDataBinding {
    @Bindable
    protected DosageViewModel mViewModel;

    protected ActivityDosageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(@Nullable DosageViewModel viewModel);

    @Nullable
    public DosageViewModel getViewModel() {
        return mViewModel;
    }
}

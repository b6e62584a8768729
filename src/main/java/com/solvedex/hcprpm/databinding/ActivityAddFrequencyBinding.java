/*
 * Abstract side of the activity_add_frequency binding. The @Bindable mViewModel is written only by
 * a subclass's setViewModel and returned, possibly null, by getViewModel.
 */
package com.solvedex.hcprpm.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solvedex.hcprpm.ui.home.patient.detail.medications.frequency.FrequencySelectionViewModel;

/**
 * Binding of activity_add_frequency with its viewModel variable; no view of it is read through the binding.
 */
public abstract class ActivityAddFrequencyBinding extends ViewDataBinding {
    @Bindable
    protected FrequencySelectionViewModel mViewModel;

    /**
     * The local field count sets how many observable slots are reserved; the frequency subclass
     * passes 0 because it watches nothing.
     */
    protected ActivityAddFrequencyBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(@Nullable FrequencySelectionViewModel viewModel);

    @Nullable
    public FrequencySelectionViewModel getViewModel() {
        return mViewModel;
    }
}

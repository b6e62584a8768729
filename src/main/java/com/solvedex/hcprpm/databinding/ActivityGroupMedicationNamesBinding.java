/*
 * Holds the view model for the group medication names screen in mViewModel; the implementing
 * subclass sets it, and getViewModel returns it unchanged.
 */
package com.solvedex.hcprpm.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solvedex.hcprpm.ui.titrationevent.changemedication.GroupMedicationNamesViewModel;

/**
 * Binding of activity_group_medication_names with its viewModel variable; no view of it is read through the binding.
 */
public abstract class ActivityGroupMedicationNamesBinding extends ViewDataBinding {
    /**
     * Protected so the subclass's setViewModel writes it directly; it is null until one is set.
     */
    @Bindable
    protected GroupMedicationNamesViewModel mViewModel;

    protected ActivityGroupMedicationNamesBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * The subclass stores the value, sets its 0x2 dirty bit and requests a rebind.
     */
    public abstract void setViewModel(@Nullable GroupMedicationNamesViewModel viewModel);

    @Nullable
    public GroupMedicationNamesViewModel getViewModel() {
        return mViewModel;
    }
}

/*
 * Base type that stores the view model and returns it to callers. The subclass implements
 * setViewModel and all view updates.
 */
package com.solvedex.hcprpm.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solvedex.hcprpm.ui.home.patient.detail.medications.medicationclasses.MedicationClassesViewModel;

/**
 * Binding of activity_medication_classes with its viewModel variable; no view of it is read through the binding.
 */
public abstract class ActivityMedicationClassesBinding extends ViewDataBinding {
    @Bindable
    protected MedicationClassesViewModel mViewModel;

    /**
     * Passes the observable slot count to the base class. No view references are kept here.
     */
    protected ActivityMedicationClassesBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Implemented by the subclass, which also schedules a rebind.
     */
    public abstract void setViewModel(@Nullable MedicationClassesViewModel viewModel);

    @Nullable
    public MedicationClassesViewModel getViewModel() {
        return mViewModel;
    }
}

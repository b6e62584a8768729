/*
 * Base type that keeps the MedicationNamesViewModel and returns it to callers. The subclass
 * implements setViewModel and every view update.
 */
package com.solvedex.hcprpm.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solvedex.hcprpm.ui.home.patient.detail.medications.medicationname.MedicationNamesViewModel;

/**
 * Binding of activity_medication_names with its viewModel variable; no view of it is read through the binding.
 */
public abstract class ActivityMedicationNamesBinding extends ViewDataBinding {
    @Bindable
    protected MedicationNamesViewModel mViewModel;

    /**
     * Passes the observable slot count to the base class and stores no views.
     */
    protected ActivityMedicationNamesBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Implemented by the subclass, which also flags a rebind.
     */
    public abstract void setViewModel(@Nullable MedicationNamesViewModel viewModel);

    @Nullable
    public MedicationNamesViewModel getViewModel() {
        return mViewModel;
    }
}

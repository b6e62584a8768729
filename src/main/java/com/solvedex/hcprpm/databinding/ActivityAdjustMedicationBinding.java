/*
 * Abstract side of the activity_adjust_medication binding. The @Bindable mModel is written only by
 * a subclass's setModel and read back by getModel, which may return null.
 */
package com.solvedex.hcprpm.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solvedex.hcprpm.ui.home.patient.detail.medications.adjustmedication.AdjustMedicationViewModel;

/**
 * Binding of activity_adjust_medication with its model variable; no view of it is read through the binding.
 */
public abstract class ActivityAdjustMedicationBinding extends ViewDataBinding {
    @Bindable
    protected AdjustMedicationViewModel mModel;

    /**
     * The subclass passes 1 here, reserving one observable slot for the loadingVisibility LiveData
     * it watches.
     */
    protected ActivityAdjustMedicationBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setModel(@Nullable AdjustMedicationViewModel model);

    @Nullable
    public AdjustMedicationViewModel getModel() {
        return mModel;
    }
}

package com.solvedex.hcprpm.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solvedex.hcprpm.ui.home.patient.detail.medications.addmedication.AddMedicationViewModel;

/**
 * Binding of activity_add_medication with its model variable; no view of it is read through the binding.
 */
public abstract class ActivityAddMedicationBinding extends ViewDataBinding {
    @Bindable
    protected AddMedicationViewModel mModel;

    protected ActivityAddMedicationBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setModel(@Nullable AddMedicationViewModel model);

    @Nullable
    public AddMedicationViewModel getModel() {
        return mModel;
    }
}

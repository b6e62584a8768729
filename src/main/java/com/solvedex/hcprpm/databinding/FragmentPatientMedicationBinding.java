/*
 * Holds the PatientsMedicationViewModel bound to the medication layout; the subclass implements
 * setModel, and getModel returns whatever was last stored.
 */
package com.solvedex.hcprpm.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solvedex.hcprpm.ui.home.patient.detail.medications.PatientsMedicationViewModel;

/**
 * Binding of fragment_patient_medication with its model variable; no view of it is read through the binding.
 */
public abstract class FragmentPatientMedicationBinding extends ViewDataBinding {
    /**
     * Written by the subclass's setModel and returned as is by getModel; null until set.
     */
    @Bindable
    protected PatientsMedicationViewModel mModel;

    protected FragmentPatientMedicationBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setModel(@Nullable PatientsMedicationViewModel model);

    @Nullable
    public PatientsMedicationViewModel getModel() {
        return mModel;
    }
}

/*
 * Stores three view references and the bound view model; the subclass passes the views through the
 * constructor and implements setViewModel, the only writer of mViewModel.
 */
package com.solvedex.hcprpm.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.solvedex.hcprpm.ui.home.patient.detail.profile.PatientProfileViewModel;

/**
 * Views of fragment_patient_profile that the screen code uses, and the bound PatientProfileViewModel.
 */
public abstract class FragmentPatientProfileBinding extends ViewDataBinding {
    @NonNull
    public final TextView lastUpdatedTime;

    @NonNull
    public final RecyclerView profileElv;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * Null until setViewModel runs; getViewModel returns it unchanged.
     */
    @Bindable
    protected PatientProfileViewModel mViewModel;

    /**
     * Each view argument is stored once in its same-named final field, so the references cannot
     * change after construction.
     */
    protected FragmentPatientProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView lastUpdatedTime,
            RecyclerView profileElv,
            SwipeRefreshLayout swipeRefresh) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lastUpdatedTime = lastUpdatedTime;
        this.profileElv = profileElv;
        this.swipeRefresh = swipeRefresh;
    }

    public abstract void setViewModel(@Nullable PatientProfileViewModel viewModel);

    @Nullable
    public PatientProfileViewModel getViewModel() {
        return mViewModel;
    }
}

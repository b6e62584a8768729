/*
 * Holds three view references for the patient list layout, set once by the subclass constructor,
 * plus the bound PatientsListViewModel; the subclass implements setModel.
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
import com.solvedex.hcprpm.ui.home.patient.PatientsListViewModel;

/**
 * Views of fragment_patientslist that the screen code uses, and the bound PatientsListViewModel.
 */
public abstract class FragmentPatientslistBinding extends ViewDataBinding {
    @NonNull
    public final TextView noPatientsView;

    @NonNull
    public final RecyclerView patientsList;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Returned unchanged by getModel; it only holds a value once the subclass's setModel has
     * stored one.
     */
    @Bindable
    protected PatientsListViewModel mModel;

    /**
     * Each view argument is stored once in its same-named final field; the references cannot
     * change after construction.
     */
    protected FragmentPatientslistBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView noPatientsView,
            RecyclerView patientsList,
            SwipeRefreshLayout swipeRefreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.noPatientsView = noPatientsView;
        this.patientsList = patientsList;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public abstract void setModel(@Nullable PatientsListViewModel model);

    @Nullable
    public PatientsListViewModel getModel() {
        return mModel;
    }
}

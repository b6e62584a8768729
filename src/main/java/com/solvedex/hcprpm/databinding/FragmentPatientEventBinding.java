/*
 * Keeps the event list's RecyclerView, its SwipeRefreshLayout and two TextViews as public final
 * fields assigned once in the constructor. A @Bindable mViewModel sits alongside them; subclasses
 * set it, and getViewModel returns it, null until set.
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
import com.solvedex.hcprpm.ui.home.patient.detail.events.PatientsEventViewModel;

/**
 * Views of fragment_patient_event that the screen code uses, and the bound PatientsEventViewModel.
 */
public abstract class FragmentPatientEventBinding extends ViewDataBinding {
    @NonNull
    public final TextView lastUpdatedTime;

    @NonNull
    public final TextView noEventView;

    @NonNull
    public final RecyclerView patientsEventList;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @Bindable
    protected PatientsEventViewModel mViewModel;

    /**
     * Arguments are in alphabetical field order, so a subclass must pass each cast view to the
     * matching parameter; _localFieldCount tells the base class how many observables it may
     * register.
     */
    protected FragmentPatientEventBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView lastUpdatedTime,
            TextView noEventView,
            RecyclerView patientsEventList,
            SwipeRefreshLayout swipeRefresh) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lastUpdatedTime = lastUpdatedTime;
        this.noEventView = noEventView;
        this.patientsEventList = patientsEventList;
        this.swipeRefresh = swipeRefresh;
    }

    /**
     * Implementations choose whether a new model marks bits dirty and requests a rebind.
     */
    public abstract void setViewModel(@Nullable PatientsEventViewModel viewModel);

    @Nullable
    public PatientsEventViewModel getViewModel() {
        return mViewModel;
    }
}

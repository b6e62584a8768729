/*
 * Exposes the TabLayout and NoSwipeViewPager as public final fields set by the constructor, plus a
 * @Bindable mModel that subclasses set through setModel and that getModel returns as is, null by
 * default.
 */
package com.solvedex.hcprpm.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.tabs.TabLayout;
import com.solvedex.hcprpm.ui.home.patient.detail.PatientsDetailViewModel;
import com.solvedex.hcprpm.utils.NoSwipeViewPager;

/**
 * Views of fragment_patient_detail that the screen code uses, and the bound PatientsDetailViewModel.
 */
public abstract class FragmentPatientDetailBinding extends ViewDataBinding {
    @NonNull
    public final NoSwipeViewPager ptPager;

    @NonNull
    public final TabLayout ptTab;

    @Bindable
    protected PatientsDetailViewModel mModel;

    /**
     * ptPager comes first in the arguments, although the subclass maps it to slot 2 and ptTab to
     * slot 1, so callers must follow this order.
     */
    protected FragmentPatientDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
            NoSwipeViewPager ptPager,
            TabLayout ptTab) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ptPager = ptPager;
        this.ptTab = ptTab;
    }

    public abstract void setModel(@Nullable PatientsDetailViewModel model);

    @Nullable
    public PatientsDetailViewModel getModel() {
        return mModel;
    }
}

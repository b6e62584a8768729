/*
 * Holds the decline-all view model in mViewModel; the implementing subclass writes it, and
 * getViewModel reads it back unchanged.
 */
package com.solvedex.hcprpm.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solvedex.hcprpm.ui.titrationevent.declineallrecommendations.DeclineAllRecommendationsViewModel;

/**
 * Binding of activity_decline_all_recommendations with its viewModel variable; no view of it is read through the binding.
 */
public abstract class ActivityDeclineAllRecommendationsBinding extends ViewDataBinding {
    /**
     * Protected so the subclass's setViewModel can assign it directly; it stays null until a view
     * model is set.
     */
    @Bindable
    protected DeclineAllRecommendationsViewModel mViewModel;

    protected ActivityDeclineAllRecommendationsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * The subclass stores the value, marks its dirty flag and requests a rebind.
     */
    public abstract void setViewModel(@Nullable DeclineAllRecommendationsViewModel viewModel);

    @Nullable
    public DeclineAllRecommendationsViewModel getViewModel() {
        return mViewModel;
    }
}

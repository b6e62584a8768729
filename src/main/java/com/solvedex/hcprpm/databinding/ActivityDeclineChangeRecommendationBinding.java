/*
 * Holds the decline-change view model in mViewModel; the implementing subclass assigns it, and
 * getViewModel returns it as stored.
 */
package com.solvedex.hcprpm.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solvedex.hcprpm.ui.titrationevent.declinechangerecommendation.DeclineChangeRecommendationViewModel;

/**
 * Binding of activity_decline_change_recommendation with its viewModel variable; no view of it is read through the binding.
 */
public abstract class ActivityDeclineChangeRecommendationBinding extends ViewDataBinding {
    /**
     * Protected so the subclass can write it from setViewModel; it is null until a view model is
     * given.
     */
    @Bindable
    protected DeclineChangeRecommendationViewModel mViewModel;

    protected ActivityDeclineChangeRecommendationBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * The subclass keeps the value, sets its view model dirty bit and asks for a rebind.
     */
    public abstract void setViewModel(@Nullable DeclineChangeRecommendationViewModel viewModel);

    @Nullable
    public DeclineChangeRecommendationViewModel getViewModel() {
        return mViewModel;
    }
}

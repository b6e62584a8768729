/*
 * Holds typed references to every view with an ID in the activity_titrationevent layout, including
 * two RecyclerViews, the recommendation panel and the footer buttons, plus one
 * TitrationEventViewModel variable. Static inflate and bind factories build an instance from a
 * LayoutInflater or from an existing view tree. The concrete subclass resolves the views, passes
 * them to the constructor and implements setViewModel to store into mViewModel. getViewModel
 * returns whatever was last stored, and null before any call. Code that uses the binding reads the
 * public final fields directly, for example to attach adapters to eventsRv and recommendationRv or
 * to set click handlers on the buttons.
 */
package com.solvedex.hcprpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.solvedex.hcprpm.R;
import com.solvedex.hcprpm.ui.titrationevent.TitrationEventViewModel;

public abstract class ActivityTitrationeventBinding extends ViewDataBinding {
    @NonNull
    public final TextView actionTitle;

    @NonNull
    public final ImageView backIv;

    @NonNull
    public final Button declineAllBtn;

    @NonNull
    public final View dividerTop;

    @NonNull
    public final RecyclerView eventsRv;

    @NonNull
    public final LinearLayout footerContainer;

    @NonNull
    public final ImageView recommendationArrow;

    @NonNull
    public final View recommendationBlocker;

    @NonNull
    public final RecyclerView recommendationRv;

    @NonNull
    public final TextView recommendationText;

    @NonNull
    public final RelativeLayout recommendationView;

    @NonNull
    public final Button titrateBtn;

    @NonNull
    public final Toolbar toolbar;

    @Bindable
    protected TitrationEventViewModel mViewModel;

    /**
     * There is one view parameter per public field, in the order the subclass passes them from its
     * bindings array. _localFieldCount sets how many observable slots the base class keeps.
     */
    protected ActivityTitrationeventBinding(Object _bindingComponent, View _root,
            int _localFieldCount, TextView actionTitle, ImageView backIv,
            Button declineAllBtn, View dividerTop, RecyclerView eventsRv,
            LinearLayout footerContainer, ImageView recommendationArrow,
            View recommendationBlocker, RecyclerView recommendationRv,
            TextView recommendationText, RelativeLayout recommendationView,
            Button titrateBtn, Toolbar toolbar) {
        // The super call has to run first, so the base class holds the root and its observer slots
        // before any field below is set.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionTitle = actionTitle;
        this.backIv = backIv;
        this.declineAllBtn = declineAllBtn;
        this.dividerTop = dividerTop;
        this.eventsRv = eventsRv;
        this.footerContainer = footerContainer;
        this.recommendationArrow = recommendationArrow;
        this.recommendationBlocker = recommendationBlocker;
        this.recommendationRv = recommendationRv;
        this.recommendationText = recommendationText;
        this.recommendationView = recommendationView;
        this.titrateBtn = titrateBtn;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(@Nullable TitrationEventViewModel viewModel);

    @Nullable
    public TitrationEventViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ActivityTitrationeventBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Supplies DataBindingUtil's default component, so binding adapters resolve through the
        // globally configured component.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityTitrationeventBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent,
            @Nullable Object component) {
        return ViewDataBinding.<ActivityTitrationeventBinding>inflateInternal(inflater, R.layout.activity_titrationevent, parent, attachToParent, component);
    }
    @NonNull
    public static ActivityTitrationeventBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent given, the returned root is not attached, and the caller is responsible
        // for adding it or setting it as content.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityTitrationeventBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Since the parent is null, no parent layout params shape the inflated root.
        return ViewDataBinding.<ActivityTitrationeventBinding>inflateInternal(inflater, R.layout.activity_titrationevent, null, false, component);
    }
    @NonNull
    public static ActivityTitrationeventBinding bind(@NonNull View view) {
        // Use this when the activity_titrationevent tree already exists; no new views are
        // inflated.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityTitrationeventBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The layout id tells the base class which binding class is expected for this view tree.
        return ViewDataBinding.<ActivityTitrationeventBinding>bind(component, view, R.layout.activity_titrationevent);
    }
}

/*
 * Exposes typed references to the views of the activity_user_timeout layout, among them a password
 * EditText, a show/hide CheckBox, an error text, a login button and a forgot-password link, all
 * inside a ScrollView. It also holds one UserTimeoutViewModel variable. Static factories inflate
 * that layout or bind an existing tree to return an instance. A concrete subclass passes the views
 * into the constructor and implements setViewModel, which stores into mViewModel for getViewModel
 * to return.
 */
package com.solvedex.hcprpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solvedex.hcprpm.R;
import com.solvedex.hcprpm.ui.usertimeout.UserTimeoutViewModel;

public abstract class ActivityUserTimeoutBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView forgotPassword;

    @NonNull
    public final TextView header;

    @NonNull
    public final TextView loginBtn;

    @NonNull
    public final EditText password;

    @NonNull
    public final AppCompatTextView passwordError;

    @NonNull
    public final ScrollView scrollview;

    @NonNull
    public final CheckBox showHidePwd;

    @NonNull
    public final TextView subHeader;

    @Bindable
    protected UserTimeoutViewModel mViewModel;

    /**
     * The views arrive already resolved by the subclass. _localFieldCount sizes the base class's
     * set of observed slots.
     */
    protected ActivityUserTimeoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatTextView forgotPassword, TextView header, TextView loginBtn,
            EditText password, AppCompatTextView passwordError, ScrollView scrollview,
            CheckBox showHidePwd, TextView subHeader) {
        // The super call runs first, so the base class owns the root before the view fields are
        // assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.forgotPassword = forgotPassword;
        this.header = header;
        this.loginBtn = loginBtn;
        this.password = password;
        this.passwordError = passwordError;
        this.scrollview = scrollview;
        this.showHidePwd = showHidePwd;
        this.subHeader = subHeader;
    }

    public abstract void setViewModel(@Nullable UserTimeoutViewModel viewModel);

    @Nullable
    public UserTimeoutViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ActivityUserTimeoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses DataBindingUtil's default component for any binding adapters.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityUserTimeoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent,
            @Nullable Object component) {
        return ViewDataBinding.<ActivityUserTimeoutBinding>inflateInternal(inflater, R.layout.activity_user_timeout, parent, attachToParent, component);
    }
    @NonNull
    public static ActivityUserTimeoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the caller must attach the returned root or set it as
        // content.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityUserTimeoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null parent with attach false means no parent layout params are applied.
        return ViewDataBinding.<ActivityUserTimeoutBinding>inflateInternal(inflater, R.layout.activity_user_timeout, null, false, component);
    }
    @NonNull
    public static ActivityUserTimeoutBinding bind(@NonNull View view) {
        // Binds a tree already inflated from activity_user_timeout instead of creating new views.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityUserTimeoutBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The layout id tells the base class which binding class is expected for this view tree.
        return ViewDataBinding.<ActivityUserTimeoutBinding>bind(component, view, R.layout.activity_user_timeout);
    }
}

/*
 * Exposes eight views of the activity_login layout as final fields and holds the LoginViewModel
 * variable. The static inflate and bind methods create an instance through the data-binding
 * library with its default component. The concrete subclass implements setViewModel and performs
 * the actual view updates.
 */
package com.solvedex.hcprpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solvedex.hcprpm.R;
import com.solvedex.hcprpm.ui.login.LoginViewModel;

public abstract class ActivityLoginBinding extends ViewDataBinding {
    @NonNull
    public final Button btnLogin;

    @NonNull
    public final AppCompatTextView forgotPasswordTv;

    @NonNull
    public final AppCompatTextView loginPoweredByTv;

    @NonNull
    public final EditText password;

    @NonNull
    public final AppCompatTextView passwordErrorTv;

    @NonNull
    public final ScrollView scrollview;

    @NonNull
    public final CheckBox showHidePwd;

    @NonNull
    public final EditText username;

    /**
     * Only the subclass's setViewModel writes this field, and getViewModel returns it as it
     * stands, so it is null until a view model is set.
     */
    @Bindable
    protected LoginViewModel mViewModel;

    /**
     * Stores views the subclass has already located. _localFieldCount is the number of observable
     * slots the binding may watch and goes straight to the base class.
     */
    protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button btnLogin, AppCompatTextView forgotPasswordTv, AppCompatTextView loginPoweredByTv,
            EditText password, AppCompatTextView passwordErrorTv, ScrollView scrollview,
            CheckBox showHidePwd, EditText username) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnLogin = btnLogin;
        this.forgotPasswordTv = forgotPasswordTv;
        this.loginPoweredByTv = loginPoweredByTv;
        this.password = password;
        this.passwordErrorTv = passwordErrorTv;
        this.scrollview = scrollview;
        this.showHidePwd = showHidePwd;
        this.username = username;
    }

    public abstract void setViewModel(@Nullable LoginViewModel viewModel);

    @Nullable
    public LoginViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Inflates activity_login. As with LayoutInflater, when attachToParent is false the parent
     * only supplies layout parameters.
     */
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The view passed in must already be inflated from activity_login.
     */
    @NonNull
    public static ActivityLoginBinding bind(@NonNull View view) {
        return ViewDataBinding.<ActivityLoginBinding>bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_login);
    }
}

/*
 * Exposes nine toolbar, search, container and navigation views as non-null final fields, each set
 * once by the constructor from the subclass's bindings array. It also holds the HomeViewModel
 * bound as the model variable.
 */
package com.solvedex.hcprpm.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solvedex.hcprpm.ui.home.HomeViewModel;

public abstract class ActivityHomeBinding extends ViewDataBinding {
    @NonNull
    public final TextView actionTitle;

    @NonNull
    public final ImageView backIv;

    @NonNull
    public final FrameLayout mainContainer;

    @NonNull
    public final BottomNavigationView navigation;

    @NonNull
    public final ImageView searchBack;

    @NonNull
    public final ImageView searchClose;

    @NonNull
    public final LinearLayout searchLayout;

    @NonNull
    public final EditText searchPatient;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Written by the subclass's setModel and returned as is by getModel; it is null until a model
     * is set.
     */
    @Bindable
    protected HomeViewModel mModel;

    /**
     * Arguments arrive in the order of the subclass's casts from its bindings array, and each view
     * is assigned once, never replaced.
     */
    protected ActivityHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView actionTitle, ImageView backIv, FrameLayout mainContainer,
            BottomNavigationView navigation, ImageView searchBack, ImageView searchClose,
            LinearLayout searchLayout, EditText searchPatient, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionTitle = actionTitle;
        this.backIv = backIv;
        this.mainContainer = mainContainer;
        this.navigation = navigation;
        this.searchBack = searchBack;
        this.searchClose = searchClose;
        this.searchLayout = searchLayout;
        this.searchPatient = searchPatient;
        this.toolbar = toolbar;
    }

    /**
     * ActivityHomeBindingImpl stores the model in mModel, sets dirty bit 0x4 and requests a
     * rebind.
     */
    public abstract void setModel(@Nullable HomeViewModel model);

    @Nullable
    public HomeViewModel getModel() {
        return mModel;
    }
}

/*
 * Holds eight view references for the settings layout and the bound SettingsViewModel. The
 * subclass passes the views to the constructor in a fixed positional order and implements
 * setViewModel; getViewModel reads back the stored model.
 */
package com.solvedex.hcprpm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract, so an instance needs a subclass that implements setViewModel and supplies all eight
 * views.
 */
public abstract class FragmentSettingsBinding extends ViewDataBinding {
    @NonNull
    public final androidx.cardview.widget.CardView cadViewNotification;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout eventReport;

    @NonNull
    public final android.widget.TextView eventReportTime;

    @NonNull
    public final android.widget.TextView logoutBtn;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout privacyPolicy;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout profile;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout reportProblem;

    @NonNull
    public final android.widget.TextView versionName;

    /**
     * Null until setViewModel stores a value; getViewModel returns it unchanged.
     */
    @Bindable
    protected com.solvedex.hcprpm.ui.home.settings.SettingsViewModel mViewModel;

    /**
     * Arguments are positional: four are ConstraintLayouts and three are TextViews, so swapping
     * two of the same type still compiles but wires the wrong view to each field.
     */
    protected FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            androidx.cardview.widget.CardView cadViewNotification, androidx.constraintlayout.widget.ConstraintLayout eventReport, android.widget.TextView eventReportTime, android.widget.TextView logoutBtn, androidx.constraintlayout.widget.ConstraintLayout privacyPolicy, androidx.constraintlayout.widget.ConstraintLayout profile, androidx.constraintlayout.widget.ConstraintLayout reportProblem, android.widget.TextView versionName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cadViewNotification = cadViewNotification;
        this.eventReport = eventReport;
        this.eventReportTime = eventReportTime;
        this.logoutBtn = logoutBtn;
        this.privacyPolicy = privacyPolicy;
        this.profile = profile;
        this.reportProblem = reportProblem;
        this.versionName = versionName;
    }

    public abstract void setViewModel(@Nullable com.solvedex.hcprpm.ui.home.settings.SettingsViewModel viewModel);

    @Nullable
    public com.solvedex.hcprpm.ui.home.settings.SettingsViewModel getViewModel() {
        return mViewModel;
    }
}

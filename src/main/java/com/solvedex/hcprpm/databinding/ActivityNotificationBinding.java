/*
 * Exposes seven views as final fields: the toolbar, back icon, header, switch, two time texts and
 * a button. It also holds the NotificationViewModel, whose setter the subclass implements. Unlike
 * the login binding, it has no static inflate or bind helpers.
 */
package com.solvedex.hcprpm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityNotificationBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView backIv;

    @NonNull
    public final android.widget.Button btnNotificationSaveChange;

    @NonNull
    public final android.widget.TextView header;

    @NonNull
    public final android.widget.Switch swOnOff;

    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    @NonNull
    public final android.widget.TextView tvEndTimeVal;

    @NonNull
    public final android.widget.TextView tvStartTimeVal;

    /**
     * Written by the subclass's setViewModel and returned unchanged by getViewModel.
     */
    @Bindable
    protected com.solvedex.hcprpm.ui.home.settings.notification.NotificationViewModel mViewModel;

    /**
     * Stores views the subclass has already located. _localFieldCount goes straight to the base
     * class as the number of observable slots.
     */
    protected ActivityNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.ImageView backIv, android.widget.Button btnNotificationSaveChange, android.widget.TextView header, android.widget.Switch swOnOff, androidx.appcompat.widget.Toolbar toolbar, android.widget.TextView tvEndTimeVal, android.widget.TextView tvStartTimeVal) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backIv = backIv;
        this.btnNotificationSaveChange = btnNotificationSaveChange;
        this.header = header;
        this.swOnOff = swOnOff;
        this.toolbar = toolbar;
        this.tvEndTimeVal = tvEndTimeVal;
        this.tvStartTimeVal = tvStartTimeVal;
    }

    /**
     * Implemented by the subclass, which also schedules a rebind.
     */
    public abstract void setViewModel(@Nullable com.solvedex.hcprpm.ui.home.settings.notification.NotificationViewModel viewModel);

    @Nullable
    public com.solvedex.hcprpm.ui.home.settings.notification.NotificationViewModel getViewModel() {
        return mViewModel;
    }
}

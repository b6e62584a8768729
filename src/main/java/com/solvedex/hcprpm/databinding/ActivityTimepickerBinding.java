/*
 * Holds typed references to the views of the activity_timepicker layout and to one
 * TimePickerViewModel variable. Its static factories produce an instance either by inflating that
 * layout or by binding a view tree that is already inflated. The concrete subclass passes in the
 * resolved views and implements setViewModel, which is the only code that writes mViewModel;
 * getViewModel just reads it back. The usual order is to inflate, then set the view model, after
 * which the library's rebind pass applies the bound expressions.
 */
package com.solvedex.hcprpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solvedex.hcprpm.R;
import com.solvedex.hcprpm.ui.home.settings.TimePickerViewModel;

public abstract class ActivityTimepickerBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backIv;

    @NonNull
    public final TextView content;

    @NonNull
    public final TextView header;

    @NonNull
    public final TextView setTimeBtn;

    @NonNull
    public final TimePicker timePicker;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final View view;

    @Bindable
    protected TimePickerViewModel mViewModel;

    /**
     * The subclass has already resolved the views from the inflated layout before passing them in.
     * _localFieldCount tells the base class how many observable slots to track.
     */
    protected ActivityTimepickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView backIv, TextView content, TextView header, TextView setTimeBtn,
            TimePicker timePicker, Toolbar toolbar, View view) {
        // The super call must come first in Java, so the view fields are assigned only after the
        // base class has set up the root and its observer slots.
        super(_bindingComponent, _root, _localFieldCount);
        this.backIv = backIv;
        this.content = content;
        this.header = header;
        this.setTimeBtn = setTimeBtn;
        this.timePicker = timePicker;
        this.toolbar = toolbar;
        this.view = view;
    }

    public abstract void setViewModel(@Nullable TimePickerViewModel viewModel);

    @Nullable
    public TimePickerViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ActivityTimepickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes DataBindingUtil's default component, so binding adapters come from whatever
        // component has been set globally.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityTimepickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent,
            @Nullable Object component) {
        return ViewDataBinding.<ActivityTimepickerBinding>inflateInternal(inflater, R.layout.activity_timepicker, parent, attachToParent, component);
    }
    @NonNull
    public static ActivityTimepickerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach, so the caller must place the returned root
        // into a hierarchy itself, for example as activity content.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityTimepickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Because the parent is null and attach is false, no parent layout params are applied
        // during inflation.
        return ViewDataBinding.<ActivityTimepickerBinding>inflateInternal(inflater, R.layout.activity_timepicker, null, false, component);
    }
    @NonNull
    public static ActivityTimepickerBinding bind(@NonNull View view) {
        // Wraps a tree that was already inflated from activity_timepicker instead of inflating a
        // new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityTimepickerBinding bind(@NonNull View view,
            @Nullable Object component) {
        return ViewDataBinding.<ActivityTimepickerBinding>bind(component, view, R.layout.activity_timepicker);
    }
}

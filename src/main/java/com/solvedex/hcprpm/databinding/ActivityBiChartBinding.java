/*
 * Exposes seven views of activity_bi_chart as public final fields, each assigned once in the
 * constructor from what the subclass found. It also holds the @Bindable mViewModel, which
 * getViewModel returns and only a subclass's setViewModel writes. Code holding the binding reaches
 * the toolbar, back image, titles, WeekDatePicker, WebView and progress layout through these
 * fields.
 */
package com.solvedex.hcprpm.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.solvedex.hcprpm.ui.home.patient.detail.vitals.bigraph.BIChartViewModel;
import com.solvedex.hcprpm.utils.WeekDatePicker;

/**
 * Views of activity_bi_chart that the screen code uses, and the bound BIChartViewModel.
 */
public abstract class ActivityBiChartBinding extends ViewDataBinding {
    @NonNull
    public final TextView actionTitle;

    @NonNull
    public final ImageView backIv;

    @NonNull
    public final RelativeLayout biProgressLayout;

    @NonNull
    public final WeekDatePicker calendar;

    @NonNull
    public final TextView calendarTitle;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final WebView webview;

    @Bindable
    protected BIChartViewModel mViewModel;

    /**
     * The views arrive in alphabetical order of their field names, not layout order; the subclass
     * casts each one from its slot in the bindings array.
     */
    protected ActivityBiChartBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView actionTitle,
            ImageView backIv,
            RelativeLayout biProgressLayout,
            WeekDatePicker calendar,
            TextView calendarTitle,
            Toolbar toolbar,
            WebView webview) {
        // The local field count decides how many observable slots the base class reserves; the
        // subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionTitle = actionTitle;
        this.backIv = backIv;
        this.biProgressLayout = biProgressLayout;
        this.calendar = calendar;
        this.calendarTitle = calendarTitle;
        this.toolbar = toolbar;
        this.webview = webview;
    }

    public abstract void setViewModel(@Nullable BIChartViewModel viewModel);

    @Nullable
    public BIChartViewModel getViewModel() {
        return mViewModel;
    }
}

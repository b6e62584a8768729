/*
 * Declares five views as public final fields that the constructor sets once, plus a @Bindable
 * mViewModel slot. Subclasses implement setViewModel, while getViewModel returns whatever was last
 * stored, which is null until then.
 */
package com.solvedex.hcprpm.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.solvedex.hcprpm.ui.home.patient.detail.dailychecks.DailyChecksViewModel;

/**
 * Views of daily_checks_fragment that the screen code uses, and the bound DailyChecksViewModel.
 */
public abstract class DailyChecksFragmentBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageButton btnLeft;

    @NonNull
    public final AppCompatImageButton btnRight;

    @NonNull
    public final AppCompatTextView date;

    @NonNull
    public final RelativeLayout progressLayout;

    @NonNull
    public final WebView webView;

    /**
     * Protected so the subclass setter can assign it; null until setViewModel is called.
     */
    @Bindable
    protected DailyChecksViewModel mViewModel;

    /**
     * Parameters come in alphabetical field order, not slot order, so a subclass must pass each
     * cast view to the matching position.
     */
    protected DailyChecksFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatImageButton btnLeft,
            AppCompatImageButton btnRight,
            AppCompatTextView date,
            RelativeLayout progressLayout,
            WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnLeft = btnLeft;
        this.btnRight = btnRight;
        this.date = date;
        this.progressLayout = progressLayout;
        this.webView = webView;
    }

    /**
     * The implementation decides whether storing the model also schedules a rebind.
     */
    public abstract void setViewModel(@Nullable DailyChecksViewModel viewModel);

    @Nullable
    public DailyChecksViewModel getViewModel() {
        return mViewModel;
    }
}

/*
 * Holds six views of the privacy dialog as public final fields: an ObservableWebView, a progress
 * RelativeLayout, a logo TextView and three buttons. There is no bindable variable; a subclass
 * fills the fields once through the constructor.
 */
package com.solvedex.hcprpm.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

import com.solvedex.hcprpm.ui.customui.ObservableWebView;

public abstract class DialogFragmentPrivacyBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton btnAccept;

    @NonNull
    public final AppCompatButton btnOk;

    @NonNull
    public final AppCompatButton btnRefuse;

    @NonNull
    public final TextView logo;

    @NonNull
    public final RelativeLayout privacyProgress;

    @NonNull
    public final ObservableWebView wvPrivacy;

    /**
     * Arguments are in alphabetical field order; the subclass must match it, because its slot
     * numbers follow a different order.
     */
    protected DialogFragmentPrivacyBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatButton btnAccept, AppCompatButton btnOk, AppCompatButton btnRefuse,
            TextView logo, RelativeLayout privacyProgress, ObservableWebView wvPrivacy) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAccept = btnAccept;
        this.btnOk = btnOk;
        this.btnRefuse = btnRefuse;
        this.logo = logo;
        this.privacyProgress = privacyProgress;
        this.wvPrivacy = wvPrivacy;
    }
}

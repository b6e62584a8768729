/*
 * Abstract base for the binding of the ae_report_activity layout. It holds final references to the
 * toolbar, the patient name and id labels, the date, the reason spinner, the other-reason
 * EditText, a note, and the report button, along with the bound AeReportActivityViewmodel. The
 * static inflate and bind factories all resolve to that layout. A concrete subclass passes in the
 * views and implements setViewModel.
 */
package com.solvedex.hcprpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solvedex.hcprpm.R;
import com.solvedex.hcprpm.ui.eventreport.AeReportActivityViewmodel;

/**
 * Each public view field is final and assigned once in the constructor.
 */
public abstract class AeReportActivityBinding extends ViewDataBinding {
  @NonNull
  public final TextView actionTitle;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final TextView dateOfAe;

  @NonNull
  public final TextView dateOfAeH;

  @NonNull
  public final TextView note;

  /**
   * The only EditText here; the reason spinner and other-reason field are separate views.
   */
  @NonNull
  public final EditText otherReason;

  @NonNull
  public final TextView patientId;

  @NonNull
  public final TextView patientIdH;

  @NonNull
  public final TextView patientName;

  @NonNull
  public final TextView patientNameH;

  @NonNull
  public final Spinner reasonForAe;

  @NonNull
  public final RelativeLayout reasonForAeContainer;

  @NonNull
  public final TextView reasonForAeH;

  @NonNull
  public final TextView reportAeBtn;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final Toolbar toolbar;

  @Bindable
  protected AeReportActivityViewmodel mViewModel;

  /**
   * The argument order must match the order in which the subclass casts its bindings array
   * entries.
   */
  protected AeReportActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView actionTitle, ImageView backIv, TextView dateOfAe, TextView dateOfAeH,
      TextView note, EditText otherReason, TextView patientId, TextView patientIdH,
      TextView patientName, TextView patientNameH, Spinner reasonForAe,
      RelativeLayout reasonForAeContainer, TextView reasonForAeH, TextView reportAeBtn,
      ScrollView scrollview, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionTitle = actionTitle;
    this.backIv = backIv;
    this.dateOfAe = dateOfAe;
    this.dateOfAeH = dateOfAeH;
    this.note = note;
    this.otherReason = otherReason;
    this.patientId = patientId;
    this.patientIdH = patientIdH;
    this.patientName = patientName;
    this.patientNameH = patientNameH;
    this.reasonForAe = reasonForAe;
    this.reasonForAeContainer = reasonForAeContainer;
    this.reasonForAeH = reasonForAeH;
    this.reportAeBtn = reportAeBtn;
    this.scrollview = scrollview;
    this.toolbar = toolbar;
  }

  /**
   * Implementations store the view model and request a rebind.
   */
  public abstract void setViewModel(@Nullable AeReportActivityViewmodel viewModel);

  @Nullable
  public AeReportActivityViewmodel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static AeReportActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.ae_report_activity, root, attachToRoot, component)
   *              instead.
   */
  @NonNull
  @Deprecated
  public static AeReportActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates ae_report_activity and returns the binding associated with that layout.
    return ViewDataBinding.<AeReportActivityBinding>inflateInternal(inflater, R.layout.ae_report_activity, root, attachToRoot, component);
  }

  @NonNull
  public static AeReportActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.ae_report_activity, null, false, component)
   *              instead.
   */
  @NonNull
  @Deprecated
  public static AeReportActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false, so nothing is attached.
    return ViewDataBinding.<AeReportActivityBinding>inflateInternal(inflater, R.layout.ae_report_activity, null, false, component);
  }

  public static AeReportActivityBinding bind(@NonNull View view) {
    // Binds an existing view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   *              instead.
   */
  @Deprecated
  public static AeReportActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from ae_report_activity.
    return (AeReportActivityBinding)bind(component, view, R.layout.ae_report_activity);
  }
}

package com.solvedex.hcprpm.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solvedex.hcprpm.ui.eventreport.EventReportViewModel;

/**
 * Base binding for the activity_event_report layout. It holds the EventReportViewModel; binding is done in a subclass.
 */
public abstract class ActivityEventReportBinding extends ViewDataBinding {
  /**
   * Set through setViewModel; may be null.
   */
  @Bindable
  protected EventReportViewModel mViewModel;

  protected ActivityEventReportBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations must store the view model and schedule a rebind.
   */
  public abstract void setViewModel(@Nullable EventReportViewModel viewModel);

  @Nullable
  public EventReportViewModel getViewModel() {
    return mViewModel;
  }
}

package com.solvedex.hcprpm.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solvedex.hcprpm.ui.home.aereport.AeReportViewModel;

/**
 * Base binding for the fragment_aereport layout. It holds the AeReportViewModel; binding is done in a subclass.
 */
public abstract class FragmentAereportBinding extends ViewDataBinding {
  /**
   * Set through setViewModel; may be null.
   */
  @Bindable
  protected AeReportViewModel mViewModel;

  protected FragmentAereportBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations must store the view model and schedule a rebind.
   */
  public abstract void setViewModel(@Nullable AeReportViewModel viewModel);

  @Nullable
  public AeReportViewModel getViewModel() {
    return mViewModel;
  }
}

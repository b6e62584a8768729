package com.solvedex.hcprpm.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solvedex.hcprpm.ui.home.aereport.AePatientListViewModel;

/**
 * Base binding for the activity_aepatientlist layout. It holds the AePatientListViewModel; binding is done in a subclass.
 */
public abstract class ActivityAepatientlistBinding extends ViewDataBinding {
  /**
   * Set through setViewModel; may be null.
   */
  @Bindable
  protected AePatientListViewModel mViewModel;

  protected ActivityAepatientlistBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations must store the view model and schedule a rebind.
   */
  public abstract void setViewModel(@Nullable AePatientListViewModel viewModel);

  @Nullable
  public AePatientListViewModel getViewModel() {
    return mViewModel;
  }
}

package com.solvedex.hcprpm.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solvedex.hcprpm.ui.home.chat.ChatViewModel;

/**
 * Base binding for the activity_chat layout. It holds the ChatViewModel; binding is done in a subclass.
 */
public abstract class ActivityChatBinding extends ViewDataBinding {
  /**
   * Set through setViewModel; may be null.
   */
  @Bindable
  protected ChatViewModel mViewModel;

  protected ActivityChatBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations must store the view model and schedule a rebind.
   */
  public abstract void setViewModel(@Nullable ChatViewModel viewModel);

  @Nullable
  public ChatViewModel getViewModel() {
    return mViewModel;
  }
}

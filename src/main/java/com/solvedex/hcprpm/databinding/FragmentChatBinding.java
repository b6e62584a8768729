package com.solvedex.hcprpm.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding for the fragment_chat layout, which has no variables.
 */
public abstract class FragmentChatBinding extends ViewDataBinding {
  protected FragmentChatBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}

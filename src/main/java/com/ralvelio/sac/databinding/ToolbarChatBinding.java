/*
 * Wraps the R.layout.toolbar_chat layout, whose root is an appcompat Toolbar, and exposes only
 * that root through getRoot. The inflate overloads and bind follow the same path as the other
 * single-view bindings.
 */
package com.ralvelio.sac.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.ralvelio.sac.R;

public final class ToolbarChatBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  private ToolbarChatBinding(@NonNull Toolbar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.toolbar_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarChatBinding bind(@NonNull View rootView) {
    // A null root throws right away with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view is not an androidx Toolbar.
    return new ToolbarChatBinding((Toolbar) rootView);
  }
}

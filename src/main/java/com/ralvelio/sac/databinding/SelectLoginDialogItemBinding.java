/*
 * Binds a list-item layout whose root is a single TextView. bind casts the root and returns it
 * both through getRoot and as tv, with no child lookups.
 */
package com.ralvelio.sac.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvelio.sac.R;

public final class SelectLoginDialogItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Refers to the same object as rootView.
   */
  @NonNull
  public final TextView tv;

  private SelectLoginDialogItemBinding(@NonNull TextView rootView, @NonNull TextView tv) {
    this.rootView = rootView;
    this.tv = tv;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectLoginDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectLoginDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null, since the root is then added to it with
    // addView.
    View root = inflater.inflate(R.layout.select_login_dialog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectLoginDialogItemBinding bind(@NonNull View rootView) {
    // A null root is rejected explicitly with the message "rootView", because no view lookup runs
    // that would fail on it first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the inflated root is not a TextView.
    TextView tv = (TextView) rootView;

    return new SelectLoginDialogItemBinding((TextView) rootView, tv);
  }
}

/*
 * Binds a layout whose root is itself a single TextView, so bind needs no child lookup. It casts
 * the root and exposes that same object both through getRoot and as sectionText.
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

public final class SectionBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Refers to the same TextView as rootView.
   */
  @NonNull
  public final TextView sectionText;

  private SectionBinding(@NonNull TextView rootView, @NonNull TextView sectionText) {
    this.rootView = rootView;
    this.sectionText = sectionText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionBinding bind(@NonNull View rootView) {
    // There is no findChildViewById call that could fail first, so a null root is rejected here
    // with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException when the layout root is not a TextView.
    TextView sectionText = (TextView) rootView;

    return new SectionBinding((TextView) rootView, sectionText);
  }
}

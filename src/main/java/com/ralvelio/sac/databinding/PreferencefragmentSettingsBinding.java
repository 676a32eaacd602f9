/*
 * Holds typed references to the settings screen layout: a RelativeLayout root, a LinearLayout
 * fragment container and a nested toolbar binding. Both inflate overloads build the view from
 * R.layout.preferencefragment_settings and hand the root to bind. bind resolves each child by id
 * and throws as soon as one is absent, so any instance it returns has every field set.
 */
package com.ralvelio.sac.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvelio.sac.R;

public final class PreferencefragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout fragmentContainer;

  /**
   * The included toolbar is exposed through its own ToolbarBinding, built in bind from the view
   * found under R.id.toolbar.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private PreferencefragmentSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout fragmentContainer, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferencefragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferencefragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater take layout params from it, while false defers attaching to
    // the check below; when attachToParent is true, parent must be non-null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.preferencefragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferencefragmentSettingsBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing is reported by its id.
    int id;
    // In this labelled block each failed lookup records its id and breaks out to the error path
    // after the block; reaching the return means both views were found.
    missingId: {
      LinearLayout fragmentContainer = ViewBindings.findChildViewById(rootView, R.id.fragment_container);
      if (fragmentContainer == null) {
        id = R.id.fragment_container;
        break missingId;
      }
      View toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);
      // The cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new PreferencefragmentSettingsBinding((RelativeLayout) rootView, fragmentContainer,
          binding_toolbar);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the version dialog layout: a LinearLayout root with one ImageView and three TextViews.
 * inflate builds the view from R.layout.version_dialog and hands it to bind. bind looks up image,
 * text, textView6 and textView7 in that order and throws NullPointerException naming the first
 * absent id. When all four are present it returns a binding whose fields are all non-null.
 */
package com.ralvelio.sac.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvelio.sac.R;

public final class VersionDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  private VersionDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull TextView text, @NonNull TextView textView6, @NonNull TextView textView7) {
    this.rootView = rootView;
    this.image = image;
    this.text = text;
    this.textView6 = textView6;
    this.textView7 = textView7;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VersionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VersionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null, because the root is then added to it
    // with addView.
    View root = inflater.inflate(R.layout.version_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VersionDialogBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing is reported by its id.
    int id;
    // Each failed lookup stores its id and breaks to the code after this labelled block. For
    // example, when image and text exist but textView6 does not, the message names textView6 and
    // textView7 is never looked up.
    missingId: {
      ImageView image = ViewBindings.findChildViewById(rootView, R.id.image);
      if (image == null) {
        id = R.id.image;
        break missingId;
      }
      TextView text = ViewBindings.findChildViewById(rootView, R.id.text);
      if (text == null) {
        id = R.id.text;
        break missingId;
      }
      TextView textView6 = ViewBindings.findChildViewById(rootView, R.id.textView6);
      if (textView6 == null) {
        id = R.id.textView6;
        break missingId;
      }
      TextView textView7 = ViewBindings.findChildViewById(rootView, R.id.textView7);
      if (textView7 == null) {
        id = R.id.textView7;
        break missingId;
      }
      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new VersionDialogBinding((LinearLayout) rootView, image, text, textView6, textView7);
    }
    // The numeric id is turned into its resource name, so the exception message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

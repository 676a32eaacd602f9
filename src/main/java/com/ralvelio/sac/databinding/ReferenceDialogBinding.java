/*
 * Binds the reference dialog layout: a LinearLayout root holding two EditText fields and two
 * TextView labels. Both inflate overloads build the view from R.layout.reference_dialog and pass
 * it to bind. bind looks up the four children in a fixed order and throws NullPointerException
 * naming the first one absent. Otherwise it returns a binding whose fields all point at views
 * inside that root.
 */
package com.ralvelio.sac.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvelio.sac.R;

public final class ReferenceDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final EditText editText3;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  private ReferenceDialogBinding(@NonNull LinearLayout rootView, @NonNull EditText editText,
      @NonNull EditText editText3, @NonNull TextView textView8, @NonNull TextView textView9) {
    this.rootView = rootView;
    this.editText = editText;
    this.editText3 = editText3;
    this.textView8 = textView8;
    this.textView9 = textView9;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReferenceDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReferenceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; it is attached below when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.reference_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReferenceDialogBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing is reported by its id.
    int id;
    // Lookups run in field order, so when several ids are absent only the first is reported; for
    // example, with editText present and both editText3 and textView8 absent, the error names
    // editText3.
    missingId: {
      EditText editText = ViewBindings.findChildViewById(rootView, R.id.editText);
      if (editText == null) {
        id = R.id.editText;
        break missingId;
      }
      EditText editText3 = ViewBindings.findChildViewById(rootView, R.id.editText3);
      if (editText3 == null) {
        id = R.id.editText3;
        break missingId;
      }
      TextView textView8 = ViewBindings.findChildViewById(rootView, R.id.textView8);
      if (textView8 == null) {
        id = R.id.textView8;
        break missingId;
      }
      TextView textView9 = ViewBindings.findChildViewById(rootView, R.id.textView9);
      if (textView9 == null) {
        id = R.id.textView9;
        break missingId;
      }
      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ReferenceDialogBinding((LinearLayout) rootView, editText, editText3, textView8,
          textView9);
    }
    // The resource name of the recorded id, not the raw integer, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the privacy-policies layout. inflate creates the views from their layout resource, and
 * bind fetches the next button and the two policy text views under the LinearLayout root, throwing
 * if any of them is absent. The constructor is private and only bind calls it, so each instance
 * holds three non-null child views plus the root.
 */
package com.ralvelio.sac.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvelio.sac.R;

public final class FragmentPrivacypoliciesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btNext;

  @NonNull
  public final TextView privacyPoliciesText;

  @NonNull
  public final TextView privatePoliciesSubtext;

  private FragmentPrivacypoliciesBinding(@NonNull LinearLayout rootView, @NonNull Button btNext,
      @NonNull TextView privacyPoliciesText, @NonNull TextView privatePoliciesSubtext) {
    this.rootView = rootView;
    this.btNext = btNext;
    this.privacyPoliciesText = privacyPoliciesText;
    this.privatePoliciesSubtext = privatePoliciesSubtext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivacypoliciesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivacypoliciesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately lets parent provide layout parameters
    // without the inflater attaching the view. Calling with attachToParent true and a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.fragment_privacypolicies, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivacypoliciesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block exits on the first null lookup and leaves id pointing at the view that was
    // not found. The checks run button first, then the two text views.
    missingId: {
      id = R.id.bt_next;
      Button btNext = ViewBindings.findChildViewById(rootView, id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.privacy_policies_text;
      TextView privacyPoliciesText = ViewBindings.findChildViewById(rootView, id);
      if (privacyPoliciesText == null) {
        break missingId;
      }

      id = R.id.private_policies_subtext;
      TextView privatePoliciesSubtext = ViewBindings.findChildViewById(rootView, id);
      if (privatePoliciesSubtext == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new FragmentPrivacypoliciesBinding((LinearLayout) rootView, btNext,
          privacyPoliciesText, privatePoliciesSubtext);
    }
    // getResourceName gives the package, type and entry name for id, which makes the exception
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Builds a typed holder for the phone-number layout. inflate turns the layout resource into views,
 * then bind looks up five required child views by id and passes them, with the LinearLayout root,
 * to the private constructor. Every path to an instance goes through bind, so a constructed object
 * never has a null field, and a missing view makes bind throw instead. Callers read the public
 * fields and use getRoot as the view that hosts the screen.
 */
package com.ralvelio.sac.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvelio.sac.R;

public final class FragmentPhonenumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btNext;

  @NonNull
  public final EditText editText2;

  @NonNull
  public final EditText etCountrycode;

  @NonNull
  public final TextView privacyPoliciesText;

  @NonNull
  public final TextView privatePoliciesSubtext;

  private FragmentPhonenumberBinding(@NonNull LinearLayout rootView, @NonNull Button btNext,
      @NonNull EditText editText2, @NonNull EditText etCountrycode,
      @NonNull TextView privacyPoliciesText, @NonNull TextView privatePoliciesSubtext) {
    this.rootView = rootView;
    this.btNext = btNext;
    this.editText2 = editText2;
    this.etCountrycode = etCountrycode;
    this.privacyPoliciesText = privacyPoliciesText;
    this.privatePoliciesSubtext = privatePoliciesSubtext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhonenumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhonenumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when attachToParent is true, so parent only supplies
    // layout parameters and the view is added by hand below. When attachToParent is true, parent
    // must be non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_phonenumber, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhonenumberBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id keeps the last id tried, so when a lookup returns null the break leaves this block with
    // id still set and the code after it can name the missing view. The lookups run in field
    // order, so only the first missing view is reported.
    missingId: {
      id = R.id.bt_next;
      Button btNext = ViewBindings.findChildViewById(rootView, id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.editText2;
      EditText editText2 = ViewBindings.findChildViewById(rootView, id);
      if (editText2 == null) {
        break missingId;
      }

      id = R.id.et_countrycode;
      EditText etCountrycode = ViewBindings.findChildViewById(rootView, id);
      if (etCountrycode == null) {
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

      // The cast requires the root to be a LinearLayout; any other root type fails here with a
      // ClassCastException.
      return new FragmentPhonenumberBinding((LinearLayout) rootView, btNext, editText2,
          etCountrycode, privacyPoliciesText, privatePoliciesSubtext);
    }
    // getResourceName turns the numeric id into its full resource name, so a missing country-code
    // field gives a message ending in id/et_countrycode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

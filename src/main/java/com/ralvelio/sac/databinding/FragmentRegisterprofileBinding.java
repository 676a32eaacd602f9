/*
 * Binds the register-profile form. inflate creates the views from the layout, and bind fetches the
 * register button, four text fields and a progress bar under a LinearLayout root, which the
 * private constructor then stores. Each lookup is checked in turn, and the first id that resolves
 * to nothing is reported through an exception rather than left as a null field.
 */
package com.ralvelio.sac.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvelio.sac.R;

public final class FragmentRegisterprofileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bRegister;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etIdentity;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etUsername;

  @NonNull
  public final ProgressBar loadingSpinner;

  private FragmentRegisterprofileBinding(@NonNull LinearLayout rootView, @NonNull Button bRegister,
      @NonNull EditText etEmail, @NonNull EditText etIdentity, @NonNull EditText etPassword,
      @NonNull EditText etUsername, @NonNull ProgressBar loadingSpinner) {
    this.rootView = rootView;
    this.bRegister = bRegister;
    this.etEmail = etEmail;
    this.etIdentity = etIdentity;
    this.etPassword = etPassword;
    this.etUsername = etUsername;
    this.loadingSpinner = loadingSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterprofileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterprofileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; parent is used only for layout parameters, and
    // addView runs below when attachToParent is true. attachToParent true with a null parent
    // therefore fails at addView.
    View root = inflater.inflate(R.layout.fragment_registerprofile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterprofileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // For example, if b_register, et_email and et_identity are found but et_password is absent, id
    // holds R.id.et_password when the break skips to the throw. In that case et_username and
    // loading_spinner are never looked up.
    missingId: {
      id = R.id.b_register;
      Button bRegister = ViewBindings.findChildViewById(rootView, id);
      if (bRegister == null) {
        break missingId;
      }

      id = R.id.et_email;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_identity;
      EditText etIdentity = ViewBindings.findChildViewById(rootView, id);
      if (etIdentity == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_username;
      EditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.loading_spinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the cast throws ClassCastException for any other type.
      return new FragmentRegisterprofileBinding((LinearLayout) rootView, bRegister, etEmail,
          etIdentity, etPassword, etUsername, loadingSpinner);
    }
    // getResourceName turns the id into its full resource name, and that name is appended to the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

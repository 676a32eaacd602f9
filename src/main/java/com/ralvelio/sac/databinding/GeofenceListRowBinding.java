/*
 * Binds one row of a geofence list. inflate builds the row from its layout, and bind pulls out two
 * image views and the address and name text views under a RelativeLayout root. bind stops at the
 * first id with no matching view and throws with that id's resource name, so a returned row
 * binding has every field set.
 */
package com.ralvelio.sac.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvelio.sac.R;

public final class GeofenceListRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final ImageView imageView12;

  @NonNull
  public final TextView textviewGeofenceAddress;

  @NonNull
  public final TextView textviewGeofenceName;

  private GeofenceListRowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView11,
      @NonNull ImageView imageView12, @NonNull TextView textviewGeofenceAddress,
      @NonNull TextView textviewGeofenceName) {
    this.rootView = rootView;
    this.imageView11 = imageView11;
    this.imageView12 = imageView12;
    this.textviewGeofenceAddress = textviewGeofenceAddress;
    this.textviewGeofenceName = textviewGeofenceName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeofenceListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeofenceListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated without attaching, so parent only supplies layout parameters. addView
    // below does the attaching, and it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.geofence_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeofenceListRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so after a break it names the view that could not be
    // found. The order of checks decides which missing view is reported first.
    missingId: {
      id = R.id.imageView11;
      ImageView imageView11 = ViewBindings.findChildViewById(rootView, id);
      if (imageView11 == null) {
        break missingId;
      }

      id = R.id.imageView12;
      ImageView imageView12 = ViewBindings.findChildViewById(rootView, id);
      if (imageView12 == null) {
        break missingId;
      }

      id = R.id.textview_geofence_address;
      TextView textviewGeofenceAddress = ViewBindings.findChildViewById(rootView, id);
      if (textviewGeofenceAddress == null) {
        break missingId;
      }

      id = R.id.textview_geofence_name;
      TextView textviewGeofenceName = ViewBindings.findChildViewById(rootView, id);
      if (textviewGeofenceName == null) {
        break missingId;
      }

      // The row's root must be a RelativeLayout; a different root type fails this cast with a
      // ClassCastException.
      return new GeofenceListRowBinding((RelativeLayout) rootView, imageView11, imageView12,
          textviewGeofenceAddress, textviewGeofenceName);
    }
    // The message carries the resource name rather than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

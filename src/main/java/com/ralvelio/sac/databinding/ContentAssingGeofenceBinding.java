/*
 * Wraps the content_assing_geofence layout, whose root is a RelativeLayout containing a
 * RecyclerView. bind resolves the RecyclerView by recycler_view and fails with a
 * NullPointerException naming the id if it is missing.
 */
package com.ralvelio.sac.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvelio.sac.R;

public final class ContentAssingGeofenceBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    private ContentAssingGeofenceBinding(@NonNull RelativeLayout rootView,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentAssingGeofenceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentAssingGeofenceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so that a given parent only supplies layout params; addView
        // below attaches when requested.
        View root = inflater.inflate(R.layout.content_assing_geofence, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentAssingGeofenceBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Only one view is required, so the break can only report R.id.recycler_view.
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The root must be a RelativeLayout; another root type fails this cast with
            // ClassCastException.
            return new ContentAssingGeofenceBinding((RelativeLayout) rootView, recyclerView);
        }
        // Builds the message from the id's resource name rather than its int value.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

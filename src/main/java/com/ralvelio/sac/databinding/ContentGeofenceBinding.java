/*
 * Wraps the content_geofence layout: a RelativeLayout root holding one RecyclerView, found by
 * recycler_view in bind. A missing RecyclerView makes bind throw a NullPointerException with the
 * id's resource name.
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

public final class ContentGeofenceBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Private; bind is the only caller and passes a RecyclerView it has already checked for null.
     */
    private ContentGeofenceBinding(@NonNull RelativeLayout rootView,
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
    public static ContentGeofenceBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so nothing is attached and the caller adds getRoot() to a container
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentGeofenceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.content_geofence, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentGeofenceBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.recycler_view;
            // The search covers the root's descendants; a null result jumps past the return to the
            // throw below.
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The cast to RelativeLayout matches the declared root type; another root type throws
            // ClassCastException.
            return new ContentGeofenceBinding((RelativeLayout) rootView, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

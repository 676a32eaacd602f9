/*
 * Wraps the bottom_maps_menu layout, whose root LinearLayout is exposed both by getRoot and as
 * dragView. The inflate overloads create the view tree and hand it to bind. bind resolves the menu
 * header, the two action TextViews and the header and subheader TextViews by id, and builds the
 * binding only when all are present. A missing id ends in a NullPointerException naming the
 * resource.
 */
package com.ralvelio.sac.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvelio.sac.R;

public final class BottomMapsMenuBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout dragView;

    @NonNull
    public final LinearLayout menuHeader;

    @NonNull
    public final TextView textviewActionGeofence;

    @NonNull
    public final TextView textviewActionHome;

    @NonNull
    public final TextView tvMenuHeader;

    @NonNull
    public final TextView tvMenuSubheader;

    private BottomMapsMenuBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout dragView,
            @NonNull LinearLayout menuHeader, @NonNull TextView textviewActionGeofence,
            @NonNull TextView textviewActionHome, @NonNull TextView tvMenuHeader,
            @NonNull TextView tvMenuSubheader) {
        this.rootView = rootView;
        this.dragView = dragView;
        this.menuHeader = menuHeader;
        this.textviewActionGeofence = textviewActionGeofence;
        this.textviewActionHome = textviewActionHome;
        this.tvMenuHeader = tvMenuHeader;
        this.tvMenuSubheader = tvMenuSubheader;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomMapsMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root's XML layout params are not resolved against a parent;
        // callers that need them use the three-argument overload.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomMapsMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.bottom_maps_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomMapsMenuBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // dragView is not looked up: it is the root itself, cast to LinearLayout, so dragView
            // and getRoot() refer to the same object and a root of another type throws
            // ClassCastException here.
            LinearLayout dragView = (LinearLayout) rootView;

            // From here each id is stored before its lookup, so a break leaves the missing view's
            // id in id for the error below.
            id = R.id.menu_header;
            LinearLayout menuHeader = ViewBindings.findChildViewById(rootView, id);
            if (menuHeader == null) {
                break missingId;
            }

            id = R.id.textview_action_geofence;
            TextView textviewActionGeofence = ViewBindings.findChildViewById(rootView, id);
            if (textviewActionGeofence == null) {
                break missingId;
            }

            id = R.id.textview_action_home;
            TextView textviewActionHome = ViewBindings.findChildViewById(rootView, id);
            if (textviewActionHome == null) {
                break missingId;
            }

            id = R.id.tv_menu_header;
            TextView tvMenuHeader = ViewBindings.findChildViewById(rootView, id);
            if (tvMenuHeader == null) {
                break missingId;
            }

            id = R.id.tv_menu_subheader;
            TextView tvMenuSubheader = ViewBindings.findChildViewById(rootView, id);
            if (tvMenuSubheader == null) {
                break missingId;
            }

            return new BottomMapsMenuBinding((LinearLayout) rootView, dragView, menuHeader,
                    textviewActionGeofence, textviewActionHome, tvMenuHeader, tvMenuSubheader);
        }
        // Reached only by a break; getResourceName converts the int id into its package:type/entry
        // name so the message shows which view was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
